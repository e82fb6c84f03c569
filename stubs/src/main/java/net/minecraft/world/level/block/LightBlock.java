// Stand-in for Minecraft 1.21.1's LightBlock: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.block;

public class LightBlock extends Block {
    public LightBlock(Properties properties) { super(properties); }
}
