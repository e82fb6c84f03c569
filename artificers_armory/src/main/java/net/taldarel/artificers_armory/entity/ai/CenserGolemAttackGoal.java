/*
 * Drives a censer golem toward the nearest valid enemy within 16 blocks and, once closer than 4,
 * releases a quick disperse of Weakness or Slowness picked at random. canUse picks the target,
 * tick walks toward it and fires, and stop clears it. canContinueToUse is not overridden, so the
 * base Goal re-runs canUse each tick. The target is therefore re-picked continuously, and setting
 * cooldownTicks to 100 ends the goal.
 */
package net.taldarel.artificers_armory.entity.ai;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;

public class CenserGolemAttackGoal extends Goal {
    private final CenserGolemEntity golem;
    private LivingEntity target;

    public CenserGolemAttackGoal(CenserGolemEntity golem) {
        this.golem = golem;
    }

    @Override
    public boolean canUse() {
        if (golem.cooldownTicks > 0) return false;
        if (golem.isDispersing) return false;
        List<LivingEntity> enemies = golem.level().getEntitiesOfClass(
                LivingEntity.class,
                golem.getBoundingBox().inflate(16),
                e -> CenserGolemEntity.isValidAttackTarget(golem, e)
        );

        if (enemies.isEmpty()) return false;

        target = enemies.stream()
                .min(Comparator.comparingDouble(golem::distanceToSqr))
                .orElse(null);

        return target != null;
    }

    @Override
    public void start() {
        golem.setAggressive(true);
        super.start();
    }

    @Override
    public void tick() {
        if (target == null) return;

        golem.getNavigation().moveTo(target, 1.2D);
        if (golem.distanceTo(target) < 4.0F && !golem.isDispersing) {
            Holder<MobEffect> effect = chooseDebuff();
            CenserGolemEntity.doQuickDisperse(golem, effect);

            // 100 ticks is five seconds. While cooldownTicks is positive, both this goal and the
            // support goal refuse to start.
            golem.cooldownTicks = 100;
            stop();
        }
    }

    @Override
    public void stop() {
        golem.setAggressive(false);
        target = null;
    }

    private Holder<MobEffect> chooseDebuff() {
        boolean weak = golem.getRandom().nextBoolean();
        if (weak) return MobEffects.WEAKNESS;
        return MobEffects.MOVEMENT_SLOWDOWN;
    }
}
