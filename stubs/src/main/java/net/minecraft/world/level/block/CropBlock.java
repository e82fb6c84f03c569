// Stand-in for Minecraft 1.21.1's CropBlock: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike the game's crop, which also needs light level 8 or open sky to survive, this one survives
 * on farmland alone.
 */
public class CropBlock extends BushBlock implements BonemealableBlock {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.is(Blocks.FARMLAND); }

    protected IntegerProperty getAgeProperty() { return AGE; }

    public int getMaxAge() { return MAX_AGE; }

    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }

    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }

    // One step of growth now and then, at a fixed speed.
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The game also needs light level 9 and scales these odds by the farmland around it; here
        // the roll is always one in 26.
        if (!isMaxAge(state) && random.nextInt(26) == 0) level.setBlock(pos, getStateForAge(getAge(state) + 1), 2);
    }

    public void growCrops(Level level, BlockPos pos, BlockState state) {
        int age = Math.min(getMaxAge(), getAge(state) + getBonemealAgeIncrease(level));
        level.setBlock(pos, getStateForAge(age), 2);
    }

    protected int getBonemealAgeIncrease(Level level) { return 2 + level.random.nextInt(4); }

    protected ItemLike getBaseSeedId() { return Items.WHEAT_SEEDS; }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return !isMaxAge(state); }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { growCrops(level, pos, state); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
}
