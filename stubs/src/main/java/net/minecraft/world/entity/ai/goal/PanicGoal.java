// Stand-in for Minecraft 1.21.1's PanicGoal: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

import java.util.EnumSet;

// Runs to a random spot up to 5 blocks away while the mob has a recent attacker or burns.
public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.getLastHurtByMob() == null && !mob.isOnFire()) return false;
        posX = mob.getX() + mob.getRandom().nextInt(11) - 5;
        posY = mob.getY() + mob.getRandom().nextInt(9) - 4;
        posZ = mob.getZ() + mob.getRandom().nextInt(11) - 5;
        return true;
    }

    @Override
    public void start() { mob.getNavigation().moveTo(posX, posY, posZ, speedModifier); }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
