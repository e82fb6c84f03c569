/*
 * Keeps a wild mandrake near the nearest mandrake crop by walking it back when it strays more than
 * 4 blocks away. canUse scans nearby blocks for the crop and stores its position, and start and
 * tick path toward it. canContinueToUse keeps the goal running while the mandrake is between 4
 * blocks and the configured radius from the block's center. The MOVE flag keeps it from running
 * alongside other movement goals.
 */
package net.taldarel.artificers_armory.entity.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;

public class MandrakeStayNearCropGoal extends Goal {
    private final MandrakeEntity mandrake;
    private final double speed;
    private final double maxDistanceSqr;
    private final double desiredDistanceSqr;
    private BlockPos cropPos;

    public MandrakeStayNearCropGoal(MandrakeEntity mandrake, double speed, double radius) {
        this.mandrake = mandrake;
        this.speed = speed;
        this.maxDistanceSqr = radius * radius;
        this.desiredDistanceSqr = 16.0D; // 4 blocks
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mandrake.isTame()) return false; // Not wild

        Level level = mandrake.level();
        BlockPos origin = mandrake.blockPosition();

        BlockPos nearest = null;
        double nearestDistSqr = Double.MAX_VALUE;

        int radius = (int)Math.sqrt(maxDistanceSqr);
        // Scans a box of radius blocks horizontally and 2 vertically, so radius 8 checks 17 by 5
        // by 17 = 1445 blocks each time canUse runs. The distSqr test then drops corners that lie
        // outside the sphere.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-radius, -2, -radius), origin.offset(radius, 2, radius))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(ModBlocks.MANDRAKE_CROP.get())) {
                double distSqr = pos.distSqr(origin);
                if (distSqr < nearestDistSqr && distSqr <= maxDistanceSqr) {
                    nearestDistSqr = distSqr;
                    // betweenClosed reuses one mutable position, so it must be copied before it is
                    // kept.
                    nearest = pos.immutable();
                }
            }
        }

        if (nearest != null) {
            this.cropPos = nearest;
            return nearestDistSqr > desiredDistanceSqr; // Only if too far
        }

        return false;
    }

    @Override
    public boolean canContinueToUse() {
        if (mandrake.isTame() || cropPos == null) return false;
        double distSqr = mandrake.position().distanceToSqr(cropPos.getX() + 0.5D, cropPos.getY() + 0.5D, cropPos.getZ() + 0.5D);
        return distSqr > desiredDistanceSqr && distSqr <= maxDistanceSqr;
    }

    @Override
    public void start() {
        if (cropPos != null) {
            mandrake.getNavigation().moveTo(cropPos.getX() + 0.5D, cropPos.getY() + 0.0D, cropPos.getZ() + 0.5D, speed);
        }
    }

    @Override
    public void tick() {
        // Re-issues the path only while a path is active. Once navigation finishes, the goal
        // relies on canContinueToUse to end it.
        if (cropPos != null && !mandrake.getNavigation().isDone()) {
            mandrake.getNavigation().moveTo(cropPos.getX() + 0.5D, cropPos.getY() + 0.0D, cropPos.getZ() + 0.5D, speed);
        }
    }

    @Override
    public void stop() {
        cropPos = null;
        mandrake.getNavigation().stop();
    }
}
