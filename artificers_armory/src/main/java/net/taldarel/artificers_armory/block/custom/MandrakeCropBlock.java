/*
 * Crop block for the mandrake, built on vanilla CropBlock so that age stages, growth and bonemeal
 * come from the parent; it overrides only the seed item and the blocks it may rest on.
 */
package net.taldarel.artificers_armory.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.taldarel.artificers_armory.item.ModItems;

/**
 * The planted mandrake root. It grows like wheat and stands on the same soils the root can be
 * planted on.
 */
public class MandrakeCropBlock extends CropBlock {
    public MandrakeCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        // CropBlock builds its pick-block stack from this item, so picking the crop gives a
        // mandrake root.
        return ModItems.MANDRAKE_ROOT.get();
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Checked against the block below when the crop is placed and whenever its survival is
        // tested; on any other ground, such as sand, the crop cannot stay.
        return state.is(Blocks.FARMLAND) || state.is(Blocks.DIRT) || state.is(Blocks.WARPED_NYLIUM)
                || state.is(Blocks.CRIMSON_NYLIUM) || state.is(Blocks.END_STONE) || state.is(Blocks.GRASS_BLOCK);
    }
}
