// Stand-in for Minecraft 1.21.1's TamableAnimal: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;
import java.util.Optional;
import java.util.UUID;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    protected static final EntityDataAccessor<Boolean> DATA_TAME = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.BOOLEAN);
    protected static final EntityDataAccessor<Optional<UUID>> DATA_OWNERUUID_ID = SynchedEntityData.defineId(TamableAnimal.class, EntityDataSerializers.OPTIONAL_UUID);
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_TAME, false);
        builder.define(DATA_OWNERUUID_ID, Optional.empty());
    }

    public boolean isTame() { return entityData.get(DATA_TAME); }

    /**
     * The second argument is ignored here; the game runs the taming side-effect hook when it is
     * true.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        entityData.set(DATA_TAME, tame);
    }

    @Override
    @Nullable
    public UUID getOwnerUUID() { return entityData.get(DATA_OWNERUUID_ID).orElse(null); }

    public void setOwnerUUID(@Nullable UUID uuid) { entityData.set(DATA_OWNERUUID_ID, Optional.ofNullable(uuid)); }

    public void tame(Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    public boolean isOwnedBy(LivingEntity entity) { return entity == getOwner(); }

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }

    public boolean isOrderedToSit() { return orderedToSit; }

    @Override
    public boolean isAlliedTo(Entity entity) {
        if (isTame()) {
            LivingEntity owner = getOwner();
            if (entity == owner) return true;
            if (owner != null) return owner.isAlliedTo(entity);
        }
        return super.isAlliedTo(entity);
    }

    public boolean unableToMoveToOwner() {
        LivingEntity owner = getOwner();
        return isOrderedToSit() || isPassenger() || owner != null && owner.isSpectator();
    }

    public boolean shouldTryTeleportToOwner() {
        LivingEntity owner = getOwner();
        return owner != null && distanceToSqr(owner) >= 144.0;
    }

    protected boolean canFlyToOwner() { return false; }

    /**
     * This stub tries four fixed spots; the game tries up to ten random spots within three blocks
     * of the owner, at most one block up or down.
     */
    public void tryToTeleportToOwner() {
        LivingEntity owner = getOwner();
        if (owner == null) return;
        // The first free spot two blocks beside the owner, on solid ground unless this can fly.
        for (int[] o : new int[][]{{2, 0}, {-2, 0}, {0, 2}, {0, -2}}) {
            BlockPos pos = owner.blockPosition().offset(o[0], 0, o[1]);
            Vec3 spot = Vec3.atBottomCenterOf(pos);
            boolean ground = level().getBlockState(pos.below()).blocksMotion();
            if ((canFlyToOwner() || ground) && level().noCollision(getBoundingBox().move(spot.x - getX(), spot.y - getY(), spot.z - getZ()))) {
                moveTo(spot.x, spot.y, spot.z, getYRot(), getXRot());
                getNavigation().stop();
                return;
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        UUID owner = getOwnerUUID();
        if (owner != null) tag.putUUID("Owner", owner);
        tag.putBoolean("Sitting", orderedToSit);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            setOwnerUUID(tag.getUUID("Owner"));
            setTame(true, false);
        }
        // Only the flag is restored here; the game also puts the animal into its sitting pose.
        orderedToSit = tag.getBoolean("Sitting");
    }
}
