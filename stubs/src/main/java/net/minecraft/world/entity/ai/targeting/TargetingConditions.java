// Stand-in for Minecraft 1.21.1's TargetingConditions: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import javax.annotation.Nullable;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private double range = -1.0;
    private boolean checkLineOfSight = true;

    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive() || target.isSpectator()) return false;
        // A missing attacker is accepted here, where Minecraft still rejects combat targets in
        // peaceful difficulty.
        if (attacker == null) return true;
        if (!attacker.canAttack(target) || attacker.isAlliedTo(target)) return false;
        if (range > 0.0 && attacker.distanceToSqr(target) > range * range) return false;
        return !checkLineOfSight || !(attacker instanceof Mob) || attacker.hasLineOfSight(target);
    }
}
