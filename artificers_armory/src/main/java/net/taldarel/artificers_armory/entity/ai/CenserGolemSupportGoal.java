/*
 * Sends a censer golem to buff the ally within 16 blocks that most needs it, and disperses an
 * effect once it is within 3 blocks. canUse ranks candidates with getPriority, picks an effect
 * with chooseEffect, and only starts if the target lacks that effect. tick keeps re-pathing at the
 * speed from getSpeed and chooses quick or regular dispersal. canContinueToUse ends the goal on
 * death, cooldown, distance over 16, or once the effect is present or dispersal is underway.
 */
package net.taldarel.artificers_armory.entity.ai;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.raid.Raid;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;

public class CenserGolemSupportGoal extends Goal {
    private final CenserGolemEntity golem;
    private LivingEntity target;
    private Holder<MobEffect> chosenEffect;

    public CenserGolemSupportGoal(CenserGolemEntity golem) {
        this.golem = golem;
    }

    @Override
    public boolean canUse() {
        if (golem.cooldownTicks > 0) return false;
        List<LivingEntity> candidates = golem.level().getEntitiesOfClass(
                LivingEntity.class,
                golem.getBoundingBox().inflate(16),
                entity -> CenserGolemEntity.isValidSupportTarget(golem, entity)
        );

        if (candidates.isEmpty()) return false;
        if (golem.isDispersing) return false;

        target = candidates.stream()
                .max(Comparator.comparingDouble(this::getPriority)) // highest priority
                .orElse(null);

        // Chosen once here and kept for the whole run, so the same effect is tested in
        // canContinueToUse and dispersed in tick.
        chosenEffect = chooseEffect(target);

        return !target.hasEffect(chosenEffect);
    }

    @Override
    public void start() {
        if (target != null) {
            golem.getNavigation().moveTo(target, getSpeed());
        }
    }

    @Override
    public void tick() {
        if (target == null) return;

        golem.getNavigation().moveTo(target, getSpeed());

        if (golem.distanceTo(target) < 3.0F) {
            boolean lowHealth = target.getHealth() < target.getMaxHealth() * .5f;

            // The cast assumes a server-side level, where mob goals tick. Inside a raid a quick
            // disperse is used whatever the target's state.
            Raid raid = ((ServerLevel)golem.level()).getRaidAt(golem.blockPosition());
            if (raid != null) {
                CenserGolemEntity.doQuickDisperse(golem, chosenEffect);
            } else if (lowHealth || target instanceof SnowGolem) {
                CenserGolemEntity.doQuickDisperse(golem, chosenEffect);
            } else {
                CenserGolemEntity.doDisperse(golem, chosenEffect);
            }
            stop();
        }
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null) {
            return false;
        }
        if (!target.isAlive()) {
            return false;
        }

        if (golem.cooldownTicks > 0) {
            return false;
        }

        if (golem.distanceTo(target) > 16.0F) {
            return false;
        }

        boolean stillNeedsBuff = !target.hasEffect(chosenEffect)
                && !golem.isDispersing;


        return stillNeedsBuff;
    }

    @Override
    public void stop() {
        target = null;
        chosenEffect = null;
    }

    private double getPriority(LivingEntity entity) {
        double priority = 0;

        // More damaged = higher priority
        double healthRatio = entity.getHealth() / entity.getMaxHealth();
        // A target at 40% health scores 6 here, plus 5 if in combat, plus 1/(distSqr+1), which is
        // 0.1 at 3 blocks, for a total of 11.1. The distance term never exceeds 1, so it only
        // breaks near ties.
        priority += (1.0 - healthRatio) * 10;

        // Entities in combat get a boost
        if (entity.getLastHurtByMob() != null || (entity instanceof Mob mob && mob.getTarget() != null)) priority += 5;

        // Lower distance boosts priority a little
        priority += (1.0 / (entity.distanceToSqr(golem) + 1.0));
        return priority;
    }

    private Holder<MobEffect> chooseEffect(LivingEntity entity) {
        // SnowGolems in warm biomes get Fire Resistance
        if (entity instanceof SnowGolem snowGolem && isMelting(snowGolem)) {
            return MobEffects.FIRE_RESISTANCE;
        }

        // Wounded allies get Regeneration (tank HP!)
        if (entity.getHealth() < entity.getMaxHealth() * 0.5f) {
            return MobEffects.REGENERATION;
        }

        // Default: apply Blessing if nothing else needed
        return ModMobEffects.BLESSING;
    }

    private double getSpeed() {
        if (target == null) return 1.0D; // Defensive no target, fallback

        Raid raid = ((ServerLevel)golem.level()).getRaidAt(golem.blockPosition());
        if (raid != null) return 1.8D; // VERY urgent!

        boolean lowHealth = target.getHealth() < target.getMaxHealth() * 0.5f;
        boolean far = golem.distanceTo(target) > 8.0F;
        boolean snowGolem = target instanceof SnowGolem;

        // Any one condition is enough. Outside a raid, a full-health ally 6 blocks away gets speed
        // 1.0, and at 9 blocks it gets 1.8.
        if (lowHealth || far || snowGolem) {
            return 1.8D; // Sprint!
        }

        return 1.0D; // Normal speed
    }

    private boolean isMelting(SnowGolem snowGolem) {
        BlockPos pos = snowGolem.blockPosition();
        // Uses the biome's base temperature at the snow golem's block, and the test is strict, so
        // exactly 1.0 does not count as melting.
        float temperature = snowGolem.level().getBiome(pos).value().getBaseTemperature();
        return temperature > 1.0F; // temperature of warm biomes
    }
}
