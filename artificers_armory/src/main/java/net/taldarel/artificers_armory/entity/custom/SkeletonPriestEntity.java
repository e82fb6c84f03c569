package net.taldarel.artificers_armory.entity.custom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The priest that Grim Harvest raises where a victim fell while it blesses the owner's minions. It
 * stays for the 100 ticks the blessing lasts, then goes.
 */
public class SkeletonPriestEntity extends Entity {
    private int life = 100;

    public SkeletonPriestEntity(EntityType<? extends SkeletonPriestEntity> entityType, Level level) {
        super(entityType, level);
        this.noPhysics = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide && --life <= 0) this.discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
