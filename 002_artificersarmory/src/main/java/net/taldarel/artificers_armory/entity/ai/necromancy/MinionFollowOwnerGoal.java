package net.taldarel.artificers_armory.entity.ai.necromancy;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** For owned mobs that are not tamed animals: walks back once the owner is further than startDistance, stops within stopDistance. */
public class MinionFollowOwnerGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final float startDistance;
    private final float stopDistance;
    private LivingEntity owner;

    public MinionFollowOwnerGoal(PathfinderMob mob, double speed, float startDistance, float stopDistance) {
        this.mob = mob;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        owner = mob instanceof OwnableEntity ownable ? ownable.getOwner() : null;
        return owner != null && mob.distanceTo(owner) > startDistance;
    }

    @Override
    public boolean canContinueToUse() {
        return owner.isAlive() && mob.distanceTo(owner) > stopDistance;
    }

    @Override
    public void tick() {
        mob.getNavigation().moveTo(owner, speed);
    }

    @Override
    public void stop() {
        owner = null;
        mob.getNavigation().stop();
    }
}
