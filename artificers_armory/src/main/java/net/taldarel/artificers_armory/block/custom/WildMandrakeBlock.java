/*
 * A flower that survives only on farmland, dirt, grass block, either nylium or end stone. It drops
 * one or two mandrake roots and hurts the player who breaks it. When a player breaks it, a fox
 * screech plays and 1 point of magic damage is dealt before normal destruction continues.
 * Pick-block gives the wild mandrake block item, and the outline is inset on both horizontal axes
 * but full height.
 */
package net.taldarel.artificers_armory.block.custom;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;

public class WildMandrakeBlock extends FlowerBlock {
    public WildMandrakeBlock(Holder<MobEffect> suspiciousStewEffect, float effectDuration, BlockBehaviour.Properties properties) {
        super(suspiciousStewEffect, effectDuration, properties);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block returns the flower's own item, not the root it drops.
        return new ItemStack(ModBlocks.WILD_MANDRAKE.asItem());
    }

    @Override
    protected List<ItemStack> getDrops(BlockState pState, LootParams.Builder pParams) {
        // Math.random() below 0.5 gives 1, otherwise 2, so each count is equally likely; the loot
        // params and any loot table are ignored.
        int count = Math.random() < 0.5 ? 1 : 2;
        return List.of(new ItemStack(ModItems.MANDRAKE_ROOT.asItem(), count));
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Pitch 1.5 raises the screech above normal pitch at full volume.
        player.playSound(SoundEvents.FOX_SCREECH, 1.0F, 1.5F);
        // The damage is dealt before the super call, so it happens whatever result super returns.
        UtilMethods.damageEntity(player, DamageTypes.MAGIC, 1F);
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Coordinates are in block units: x and z run from 0.1 to 0.9 and y runs over the full
        // block height.
        return Shapes.box(0.1, 0, 0.1, 0.9, 1, 0.9);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block directly below is checked; the flower's own state is not used.
        return this.mayPlaceOn(level.getBlockState(pos.below()), level, pos.below());
    }

    /**
     * Blocks are matched exactly, so any block not in this list fails, including other dirt-like
     * blocks.
     */
    protected boolean mayPlaceOn(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        return pState.is(Blocks.FARMLAND) || pState.is(Blocks.DIRT) || pState.is(Blocks.WARPED_NYLIUM) || pState.is(Blocks.CRIMSON_NYLIUM) || pState.is(Blocks.END_STONE)|| pState.is(Blocks.GRASS_BLOCK);
    }
}
