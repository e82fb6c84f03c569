// Stand-in for Minecraft 1.21.1's AgeableMob: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import javax.annotation.Nullable;

public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);
}
