/*
 * When the censer golem has been hurt, finds a non-censer golem to fight its attacker and runs to
 * it. canUse prefers a golem within 16 blocks that already targets the attacker, and otherwise
 * takes the nearest untargeted golem within 12. start and tick sprint toward that helper, and tick
 * hands it the attacker as its target once it is within 3.5 blocks or already has it. stop nulls
 * both fields, which makes canContinueToUse false, so the goal ends.
 */
package net.taldarel.artificers_armory.entity.ai;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;

public class CenserGolemGetHelpGoal extends Goal {
    private final CenserGolemEntity golem;
    private LivingEntity attacker;
    private AbstractGolem helper;

    public CenserGolemGetHelpGoal(CenserGolemEntity golem) {
        this.golem = golem;
    }

    @Override
    public boolean canUse() {
        attacker = golem.getLastHurtByMob(); // Works for monsters, players, anything
        if (attacker == null || !attacker.isAlive()) return false;

        // First look for another golem already targeting the attacker
        AbstractGolem engagedHelper = golem.level().getEntitiesOfClass(
                AbstractGolem.class,
                golem.getBoundingBox().inflate(16.0),
                g -> g != golem &&
                        !(g instanceof CenserGolemEntity) && // exclude other Censers
                        attacker.equals(g.getTarget())
        ).stream().findFirst().orElse(null);

        // An already engaged helper passes the target test in tick at once, so the golem sets the
        // target and stops on its first tick instead of travelling.
        if (engagedHelper != null) {
            helper = engagedHelper;
            return true;
        }

        // If none engaged, fall back to nearest idle golem
        List<AbstractGolem> nearbyIdle = golem.level().getEntitiesOfClass(
                AbstractGolem.class,
                golem.getBoundingBox().inflate(12.0),
                g -> g != golem &&
                        !(g instanceof CenserGolemEntity) &&
                        g.getTarget() == null
        );

        if (nearbyIdle.isEmpty()) return false;

        // Ordered by squared distance to the censer. For helpers 3 and 10 blocks away the scores
        // are 9 and 100, so the first one wins.
        helper = nearbyIdle.stream()
                .min(Comparator.comparingDouble(g -> g.distanceToSqr(golem)))
                .orElse(null);

        return helper != null;
    }

    @Override
    public void start() {
        golem.setAggressive(true);
        if (helper != null) {
            golem.getNavigation().moveTo(helper, 1.8D); // Sprint to helper
        }
    }

    @Override
    public void tick() {
        if (helper == null || attacker == null) return;

        golem.getNavigation().moveTo(helper, 1.8D);

        // Once helper is close enough, command it to attack
        if (helper.distanceTo(golem) < 3.5F || helper.getTarget() == attacker) {
            helper.setTarget(attacker);
            stop(); // Done, let AI take over fight
        }
    }

    @Override
    public boolean canContinueToUse() {
        return helper != null && attacker != null && attacker.isAlive() && helper.isAlive();
    }

    @Override
    public void stop() {
        helper = null;
        attacker = null;
    }
}
