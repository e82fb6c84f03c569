/*
 * Makes a minion attack the mob its owner last hurt, failing when there is no owner or that mob is
 * missing or dead.
 */
package net.taldarel.artificers_armory.entity.ai.necromancy;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;

/** Targets whatever the owner last hurt, unless it belongs to the same owner. */
public class MinionOwnerHurtTargetGoal extends MinionTargetGoal {

    public MinionOwnerHurtTargetGoal(Mob mob) {
        super(mob);
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = getOwner();
        if (owner == null) return false;

        LivingEntity target = owner.getLastHurtMob();
        if (target == null || !target.isAlive()) return false;

        if (target instanceof OwnableEntity o && o.getOwner() == owner) return false;

        // canUse assigns the target itself, so passing the check already changes the mob's target.
        mob.setTarget(target);
        return true;
    }
}
