/*
 * Turns a vanilla stray into an owned minion by replacing its whole target selector with
 * owner-centred goals and widening isAlliedTo to the owning player and that player's allies. The
 * owner is held only as a UUID, set through setOwner and saved under the "Owner" key.
 * isNearbyIronGolemOrDog reports whether an iron golem or a wolf stands within eight blocks.
 */
package net.taldarel.artificers_armory.entity.custom.necromancy;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.entity.ai.necromancy.MinionDefendOwnerGoal;
import net.taldarel.artificers_armory.entity.ai.necromancy.MinionOwnerHurtTargetGoal;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.util.event.FirebrandEvents;

/**
 * A stray raised for its owner: it defends the owner and leaves the owner and the
 * owner's allies alone.
 */
public class StrayMinionEntity extends Stray implements OwnableMinion {
    @Nullable
    private UUID ownerUUID;

    public StrayMinionEntity(EntityType<? extends Stray> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void registerGoals() {
        // Calling super first keeps the stray's own movement and bow goals; the clearing right
        // after removes every target goal super added, so only the three below choose targets.
        super.registerGoals();
        // Drop the vanilla hunt for players and villagers.
        this.targetSelector.removeAllGoals(goal -> true);
        // Priority order: threats to the owner, then the owner's targets, then whoever hurt this
        // minion.
        this.targetSelector.addGoal(1, new MinionDefendOwnerGoal(this));
        this.targetSelector.addGoal(2, new MinionOwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        // && binds tighter than ||, so the owner test applies only when the owner is a Player; any
        // other case, an unowned minion included, falls back to super's team-based answer.
        return this.getOwner() instanceof Player owner && other instanceof LivingEntity living
                && (living == owner || FirebrandEvents.isAlly(owner, living)) || super.isAlliedTo(other);
    }

    public boolean isNearbyIronGolemOrDog() {
        // Scans every living entity in the box grown 8 blocks per side and keeps only iron golems
        // and wolves; a wolf counts whether tamed or not.
        return !this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(8.0D),
                entity -> entity instanceof IronGolem || entity instanceof Wolf).isEmpty();
    }

    @Nullable
    @Override
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    @Override
    public void setOwner(@Nullable LivingEntity owner) {
        // Passing null clears the owner; only the UUID is stored, never the entity.
        this.ownerUUID = owner != null ? owner.getUUID() : null;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Nothing is written while unowned, so a reload leaves the field null.
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key leaves the current owner unchanged rather than clearing it.
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
    }
}
