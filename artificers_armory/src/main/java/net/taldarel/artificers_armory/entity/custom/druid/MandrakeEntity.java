/*
 * Defines a summoned, tamable mandrake. Its skin id and flowering flag sit in synced entity data,
 * are written to NBT on save and are restored on load. Movement goals run by priority: float,
 * melee, follow owner, stay near crop, stroll, look at players. Its target goals pick threats to
 * the owner first, then the owner's targets, then whatever hurt it. A GeckoLib controller switches
 * between walk and idle loops depending on whether the mob is moving.
 */
package net.taldarel.artificers_armory.entity.custom.druid;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.entity.ai.MandrakeSkin;
import net.taldarel.artificers_armory.entity.ai.MandrakeStayNearCropGoal;
import net.taldarel.artificers_armory.entity.ai.necromancy.MinionDefendOwnerGoal;
import net.taldarel.artificers_armory.junkyard_lib.entity.MinionEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * A mandrake. Tamed, it follows and fights for its owner; wild, it keeps close to its mandrake
 * crop. Skin and flowering are synced for the renderer.
 */
public class MandrakeEntity extends MinionEntity implements GeoEntity {
    /**
     * Holds the skin's numeric id rather than the enum, because it uses the INT serializer;
     * getSkin turns it back through MandrakeSkin.fromId.
     */
    private static final EntityDataAccessor<Integer> SKIN =
            SynchedEntityData.defineId(MandrakeEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> FLOWERING =
            SynchedEntityData.defineId(MandrakeEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Animation state for this entity, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public MandrakeEntity(EntityType<? extends MandrakeEntity> entityType, Level level) {
        // Happy-villager particles mark both arrival and despawn, and the composter sound plays at
        // both moments, since MinionEntity uses one sound for every puff.
        super(entityType, level, ParticleTypes.HAPPY_VILLAGER, ParticleTypes.HAPPY_VILLAGER, SoundEvents.COMPOSTER_FILL_SUCCESS);
    }

    /**
     * Vanilla mob attributes plus 8 health (four hearts), 0.3 movement speed and 2 attack damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence when goals compete for the same controls.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, false));
        // Starts following when the owner is more than 10 blocks away and stops once within 2, at
        // normal speed.
        this.goalSelector.addGoal(2, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F));
        this.goalSelector.addGoal(3, new MandrakeStayNearCropGoal(this, 1.0D, 8.0D));
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 6.0F));
        // Targets are chosen in this order: whoever threatens the owner, whatever the owner
        // attacks, then whatever hurt the mandrake.
        this.targetSelector.addGoal(1, new MinionDefendOwnerGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The parent's keys must be defined before these; the new ones start as the default skin
        // and not flowering.
        super.defineSynchedData(builder);
        builder.define(SKIN, MandrakeSkin.DEFAULT.getId());
        builder.define(FLOWERING, false);
    }

    public void setSkin(MandrakeSkin skin) {
        // Setting synced data on the server sends the new id to every client tracking this mob.
        this.entityData.set(SKIN, skin.getId());
    }

    public MandrakeSkin getSkin() {
        return MandrakeSkin.fromId(this.entityData.get(SKIN));
    }

    public void setFlowering(boolean flowering) {
        this.entityData.set(FLOWERING, flowering);
    }

    public boolean getFlowering() {
        return this.entityData.get(FLOWERING);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saved as the numeric id, the same form readAdditionalSaveData parses back.
        tag.putInt("Skin", getSkin().getId());
        tag.putBoolean("Flowering", getFlowering());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without these keys loads as skin id 0 and not flowering, since getInt and
        // getBoolean return 0 and false for absent keys.
        setSkin(MandrakeSkin.fromId(tag.getInt("Skin")));
        setFlowering(tag.getBoolean("Flowering"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4 is the transition length in ticks; each update picks WALK while moving and IDLE
        // otherwise, both looping, and CONTINUE keeps the controller running.
        controllers.add(new AnimationController<>(this, "controller", 4, state -> {
            state.getController().setAnimation(RawAnimation.begin().then(state.isMoving() ? "WALK" : "IDLE", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
