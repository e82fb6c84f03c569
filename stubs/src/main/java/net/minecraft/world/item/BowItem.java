// Stand-in for Minecraft 1.21.1's BowItem: only what this mod calls, with plain behaviour.
package net.minecraft.world.item;

// Only checked with instanceof here; shooting is not rebuilt.
public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
