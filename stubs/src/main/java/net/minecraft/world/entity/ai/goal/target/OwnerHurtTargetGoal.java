// Stand-in for Minecraft 1.21.1's OwnerHurtTargetGoal: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

import java.util.EnumSet;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurt;
    private int timestamp;

    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit()) return false;
        LivingEntity owner = tameAnimal.getOwner();
        if (owner == null) return false;
        ownerLastHurt = owner.getLastHurtMob();
        return owner.getLastHurtMobTimestamp() != timestamp
                && canAttack(ownerLastHurt, TargetingConditions.DEFAULT)
                && tameAnimal.wantsToAttack(ownerLastHurt, owner);
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurt);
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) timestamp = owner.getLastHurtMobTimestamp();
        super.start();
    }
}
