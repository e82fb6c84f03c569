// Stand-in for Minecraft 1.21.1's BlockStateProvider: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    public static BlockStateProvider simple(Block block) {
        BlockState state = block.defaultBlockState();
        return new BlockStateProvider() {
            public BlockState getState(RandomSource random, BlockPos pos) { return state; }
        };
    }

    public abstract BlockState getState(RandomSource random, BlockPos pos);
}
