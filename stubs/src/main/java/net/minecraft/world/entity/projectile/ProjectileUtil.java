// Stand-in for Minecraft 1.21.1's ProjectileUtil: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;
import java.util.Optional;
import java.util.function.Predicate;

public final class ProjectileUtil {
    // The first block on the move, or the nearest entity before it.
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 start = projectile.position();
        Vec3 end = start.add(projectile.getDeltaMovement());
        HitResult hit = projectile.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) end = hit.getLocation();
        HitResult entityHit = getEntityHitResult(projectile.level(), projectile, start, end,
                projectile.getBoundingBox().expandTowards(projectile.getDeltaMovement()).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 startVec, Vec3 endVec, AABB boundingBox, Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, startVec, endVec, boundingBox, filter, 0.3F);
    }

    // Nearest entity whose box, grown by the margin, the segment from startVec to endVec crosses.
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 startVec, Vec3 endVec, AABB boundingBox, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        for (Entity e : level.getEntities(projectile, boundingBox, filter)) {
            Optional<Vec3> point = e.getBoundingBox().inflate(margin).clip(startVec, endVec);
            if (point.isPresent()) {
                double d = startVec.distanceToSqr(point.get());
                if (d < best) {
                    best = d;
                    hit = e;
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit);
    }
}
