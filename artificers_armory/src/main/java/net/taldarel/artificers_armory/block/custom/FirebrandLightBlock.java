/*
 * A light block that removes itself once nothing near it needs light. When placed on the server it
 * schedules a tick 10 game ticks later. Each tick searches around the block for a living entity
 * holding a FirebrandItem in either hand, or for a FireballEntity. While one is found the tick is
 * rescheduled; otherwise the block is removed.
 */
package net.taldarel.artificers_armory.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.taldarel.artificers_armory.entity.custom.FireballEntity;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;

public class FirebrandLightBlock extends LightBlock {
    public FirebrandLightBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Super is not called here
        if (!level.isClientSide()) {
            // The check loop starts only from this server-side scheduled tick, so a client-side
            // placement never starts it.
            level.scheduleTick(pos, this, 10); // schedule first light check
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Growing the one-block cube by 0.5 on every side makes a 2x2x2 search box centred on the
        // block.
        AABB box = new AABB(pos).inflate(0.5); // Slightly larger search box
        // A null excluded entity means no entity is skipped; only whether any entity passes the
        // filter matters.
        boolean stillNeeded = !level.getEntities((Entity)null, box, FirebrandLightBlock::shouldCastLight).isEmpty();

        if (!stillNeeded) {
            level.removeBlock(pos, false);
        } else {
            level.scheduleTick(pos, this, 10); // repeat check
        }
    }

    private static boolean hasFirebrand(LivingEntity entity) {
        return entity.getMainHandItem().getItem() instanceof FirebrandItem ||
                entity.getOffhandItem().getItem() instanceof FirebrandItem;
    }

    /**
     * Non-living entities keep the light only when they are FireballEntity instances.
     */
    private static boolean shouldCastLight(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            return hasFirebrand(livingEntity);
        } else return entity instanceof FireballEntity;
    }
}
