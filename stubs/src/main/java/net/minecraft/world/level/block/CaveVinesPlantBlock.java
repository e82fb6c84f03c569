// Stand-in for Minecraft 1.21.1's CaveVinesPlantBlock: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

// Bone meal makes it bear berries.
public class CaveVinesPlantBlock extends Block implements BonemealableBlock {
    /**
     * It keeps no support rule of its own, unlike Minecraft's vine body, which needs vine or a
     * sturdy face above it.
     */
    public CaveVinesPlantBlock(Properties properties) { super(properties); }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return !state.getValue(BlockStateProperties.BERRIES); }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.setBlock(pos, state.setValue(BlockStateProperties.BERRIES, true), 2);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.BERRIES); }
}
