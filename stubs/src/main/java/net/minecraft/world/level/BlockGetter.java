// Stand-in for Minecraft 1.21.1's BlockGetter: only what this mod calls, with plain behaviour.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    // Steps along the ray in small steps; the first block whose shape (for the context) is not empty is the hit.
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 delta = to.subtract(from);
        // Sixteen samples per block can miss a block the ray only grazes and return a sample, not
        // the surface point; unlike the game, fluids are never tested.
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 16));
        BlockPos last = BlockPos.containing(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(p);
            if (!context.getBlockShape(getBlockState(pos), this, pos).isEmpty()) {
                Direction face = Direction.UP;
                for (Direction d : Direction.values())
                    if (pos.relative(d).equals(last)) face = d;
                return new BlockHitResult(p, face, pos, false);
            }
            last = pos;
        }
        Direction nearest = Direction.UP;
        double best = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            BlockPos step = BlockPos.ZERO.relative(d);
            double dot = step.getX() * delta.x + step.getY() * delta.y + step.getZ() * delta.z;
            if (dot > best) { best = dot; nearest = d; }
        }
        return BlockHitResult.miss(to, nearest, BlockPos.containing(to));
    }
}
