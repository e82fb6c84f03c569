// Stand-in for Minecraft 1.21.1's PathNavigation: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;

// No pathfinding: the mob is steered straight at its target (a position or a moving entity) until it is
// within reach, or until it has moved less than 1.5 blocks in 100 ticks (stuck).
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    @Nullable private Vec3 targetPos;
    @Nullable private Entity targetEntity;
    private int ticks;
    private Vec3 lastStuckCheckPos = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        return start(new Vec3(x, y, z), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        return start(entity.position(), speed);
    }

    private boolean start(Vec3 target, double speed) {
        if (targetPos == null) {
            ticks = 0;
            lastStuckCheckPos = mob.position();
        }
        targetPos = target;
        speedModifier = speed;
        // This always returns true here, where Minecraft returns false when no path to the target
        // can be built.
        return true;
    }

    public void tick() {
        if (targetPos == null) return;
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) {
                stop();
                return;
            }
            targetPos = targetEntity.position();
        }
        if (reached(targetPos)) {
            stop();
            return;
        }
        if (++ticks % 100 == 0) {
            // The threshold is fixed here, where Minecraft scales the stuck distance with the
            // mob's speed.
            if (mob.position().distanceToSqr(lastStuckCheckPos) < 2.25) {
                stop();
                return;
            }
            lastStuckCheckPos = mob.position();
        }
        mob.getMoveControl().setWantedPosition(targetPos.x, targetPos.y, targetPos.z, speedModifier);
    }

    protected boolean reached(Vec3 target) {
        float w = mob.getBbWidth();
        double reach = w > 0.75F ? w / 2.0F : 0.75F - w / 2.0F;
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        return dx * dx + dz * dz < reach * reach && Math.abs(target.y - mob.getY()) < 1.0;
    }

    public boolean isDone() { return targetPos == null; }

    public void stop() {
        targetPos = null;
        targetEntity = null;
    }

    /**
     * This is ignored here, where in Minecraft it lets paths cross water.
     */
    public void setCanFloat(boolean canFloat) {}
}
