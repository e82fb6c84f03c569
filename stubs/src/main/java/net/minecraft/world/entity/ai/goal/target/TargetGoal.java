// Stand-in for Minecraft 1.21.1's TargetGoal: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

import javax.annotation.Nullable;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        // An invulnerable player target does not end the goal here, as it does in Minecraft.
        if (target == null || !mob.canAttack(target) || mob.isAlliedTo(target)) return false;
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) return false;
        if (mustSee) {
            if (mob.hasLineOfSight(target)) unseenTicks = 0;
            else if (++unseenTicks > unseenMemoryTicks) return false;
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    protected boolean canAttack(@Nullable LivingEntity target, TargetingConditions conditions) {
        // There is no home-restriction check here, which Minecraft has.
        return target != null && conditions.test(mob, target);
    }
}
