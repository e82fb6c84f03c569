/*
 * A target goal that chooses its target while it is being checked: canUse both decides whether to
 * run and sets the mob's target.
 */
package net.taldarel.artificers_armory.entity.ai.necromancy;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;

/** Targets whatever last hurt the owner, unless it belongs to the same owner. */
public class MinionDefendOwnerGoal extends MinionTargetGoal {

    public MinionDefendOwnerGoal(Mob mob) {
        super(mob);
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = getOwner();
        if (owner == null) return false;

        LivingEntity attacker = owner.getLastHurtByMob();
        // Skips a dead attacker and the mob itself, so a minion that hurt its own owner never
        // targets itself.
        if (attacker == null || !attacker.isAlive() || attacker == mob) return false;
        // The owner check compares references, so a fellow minion whose getOwner returns the same
        // owner object is spared.
        if (attacker instanceof OwnableEntity o && o.getOwner() == owner) return false;

        mob.setTarget(attacker);
        return true;
    }
}
