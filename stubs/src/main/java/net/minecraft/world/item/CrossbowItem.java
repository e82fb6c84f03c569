// Stand-in for Minecraft 1.21.1's CrossbowItem: only what this mod calls, with plain behaviour.
package net.minecraft.world.item;

// Only checked with instanceof here; shooting is not rebuilt.
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
