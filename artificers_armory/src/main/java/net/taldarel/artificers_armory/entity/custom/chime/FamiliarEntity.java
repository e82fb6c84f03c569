/*
 * A familiar minion that adds one synced integer, the ability cooldown, on top of MinionEntity's
 * data and reports the ability as ready once the cooldown has run out.
 */
package net.taldarel.artificers_armory.entity.custom.chime;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.junkyard_lib.entity.MinionEntity;

/**
 * The chime's familiar. Its owner, health and the cooldown of its triggered ability are synced so
 * the owner's HUD can show them.
 */
public class FamiliarEntity extends MinionEntity {
    /**
     * defineId is tied to this class so that its slot is numbered after MinionEntity's entries.
     */
    private static final EntityDataAccessor<Integer> ABILITY_COOLDOWN =
            SynchedEntityData.defineId(FamiliarEntity.class, EntityDataSerializers.INT);

    public FamiliarEntity(EntityType<? extends FamiliarEntity> entityType, Level level) {
        super(entityType, level, ParticleTypes.FIREWORK, ParticleTypes.FIREWORK, SoundEvents.AMETHYST_BLOCK_CHIME);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // super has to run first so the parent's entries are defined. The cooldown starts at 0,
        // which already counts as ready.
        super.defineSynchedData(builder);
        builder.define(ABILITY_COOLDOWN, 0);
    }

    public boolean isTriggeredAbilityReady() {
        // Any value at or below zero counts as ready, so a cooldown counted down past zero still
        // reads as ready.
        return this.entityData.get(ABILITY_COOLDOWN) <= 0;
    }
}
