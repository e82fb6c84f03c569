// Stand-in for Minecraft 1.21.1's BlockStateProvider: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.world.level.block.Block;

public abstract class BlockStateProvider {
    public static BlockStateProvider simple(Block block) {
        return new BlockStateProvider() {
        };
    }
}
