/*
 * A flying, owner-bound minion that fights for its owner, trails after it and otherwise drifts and
 * looks around. It extends MinionEntity, but it removes gravity and uses flying movement and
 * navigation, so it hovers instead of walking. Its target goals pick foes in a fixed order:
 * whoever hurt the owner, then MinionDefendOwnerGoal's pick, then the owner's own target, then
 * whoever hurt the wisp. A GeckoLib controller loops MOVE or IDLE. A skin id is kept in synced
 * entity data and saved to NBT under "Skin", so clients and reloads see the same skin.
 */
package net.taldarel.artificers_armory.entity.custom.chime;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.taldarel.artificers_armory.entity.ai.familiar.WispSkin;
import net.taldarel.artificers_armory.entity.ai.necromancy.MinionDefendOwnerGoal;
import net.taldarel.artificers_armory.junkyard_lib.entity.MinionEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.animation.PlayState;

public class WispEntity extends MinionEntity implements GeoEntity {

    public WispEntity(EntityType<? extends TamableAnimal> entityTypeIn, Level worldIn) {
        // MinionEntity receives firework particles for both particle slots and the amethyst chime
        // sound; how they are used is left to the parent.
        super(entityTypeIn, worldIn, ParticleTypes.FIREWORK, ParticleTypes.FIREWORK, SoundEvents.AMETHYST_BLOCK_CHIME);
        // The turn limit is 20, and the true flag makes it hover in place instead of sinking when
        // it has no move target.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // Without gravity it stays at its flight height, which is why fall damage and step sounds
        // are switched off below.
        this.setNoGravity(true);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // In a goal selector a lower number means a higher priority, so defending against the
        // owner's attacker beats every other target choice.
        this.targetSelector.addGoal(0, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(1, new MinionDefendOwnerGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
        // It moves at 1.2 times speed toward the target, and false means it drops the chase once
        // it loses sight of the target.
        this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.2D, false));
        // Starts following when the owner is over 10 blocks away and stops within 2;
        // canFlyToOwner lets it follow while airborne.
        this.goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F));
        // Wandering and looking only run when no higher-priority goal with the same flags is
        // active, such as fighting or following.
        this.goalSelector.addGoal(11, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        // It only turns toward players within 6 blocks.
        this.goalSelector.addGoal(12, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(13, new RandomLookAroundGoal(this));

    }

    /**
     * With 3 max health it dies to a few hits. FLYING_SPEED 0.6 is the value the flying move
     * control reads, and the caller still has to build() the returned builder.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createLivingAttributes()
            .add(Attributes.MAX_HEALTH, 3.0D)
            .add(Attributes.MOVEMENT_SPEED, 0.3D)
            .add(Attributes.ATTACK_DAMAGE, 1.0D)
            .add(Attributes.ARMOR, 0.0D)
            .add(Attributes.FOLLOW_RANGE, 16.0D)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.3D)
            .add(Attributes.FLYING_SPEED, 0.6D)
            .add(Attributes.ATTACK_KNOCKBACK, 0.0D);
    }

    
	@Override
	protected boolean canFlyToOwner() {
		// True lets the inherited follow logic treat the wisp as airborne, so it can follow its
		// owner over gaps and open air.
		return true;
	}

	@Override
	protected PathNavigation createNavigation(Level level)
	{
		FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
		// Doors cannot be opened, but paths may go through doors that are already open, and
		// floating lets paths cross water.
		navigation.setCanOpenDoors(false);
		navigation.setCanFloat(true);
		navigation.setCanPassDoors(true);
		return navigation;
	}

	/**
	 * Empty, because a flying entity should not make footstep sounds.
	 */
	@Override
	protected void playStepSound(BlockPos pos, BlockState state) {}
    
	/**
	 * Empty, so falls never build up fall damage.
	 */
	@Override
	protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}

	/**
	 * Empty, so the wisp never makes idle noises.
	 */
	@Override
	public void playAmbientSound() {}

	@Override
	public SoundEvent getHurtSound(DamageSource pDamageSource) {
		return SoundEvents.ALLAY_HURT;
	}

	@Override
	public SoundEvent getDeathSound() {
		return SoundEvents.ALLAY_DEATH;
	}
    
	@Override
	protected float getSoundVolume() {
		// This volume applies to the allay hurt and death sounds above, so they are barely
		// audible.
		return 0.01F;
	}
    
	@Override
	public boolean canCollideWith(Entity entityIn)
	{
		// Never returns true for the entity given by getOwner(); every other entity is left to
		// the parent check.
		if (entityIn == this.getOwner())
		{
			return false;
		}
		return super.canCollideWith(entityIn);
	}
    
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The controller blends for 4 ticks when it switches between MOVE and IDLE.
		controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
	}

	private PlayState predicate(AnimationState<GeoAnimatable> state) {
		// isMoving is checked on every animation update, so the loop swaps as soon as the wisp
		// starts or stops moving.
		if (state.isMoving()) {
			state.getController().setAnimation(RawAnimation.begin().then("MOVE", Animation.LoopType.LOOP));
			return PlayState.CONTINUE;
		}

		state.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));
		// Both branches return CONTINUE, so an animation is always playing.
		return PlayState.CONTINUE;
	}

	/**
	 * One cache per wisp instance, which is the usual GeckoLib setup for entities.
	 */
	private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
	
	/* WISP SKIN */
	private static final EntityDataAccessor<Integer> SKIN = SynchedEntityData.defineId(WispEntity.class, EntityDataSerializers.INT);
	
	@Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
        // New wisps start with the DEFAULT skin's id until setSkin or loaded NBT replaces it.
        builder.define(SKIN, WispSkin.DEFAULT.getId());
    }
	
	public void setSkin(WispSkin skin) {
		// Writing to entityData syncs the id to tracking clients as well.
		this.entityData.set(SKIN, skin.getId());
	}

	public WispSkin getSkin() {
		// The entity data stores only the integer, so WispSkin.fromId turns it back into a skin on
		// each call.
		return WispSkin.fromId(this.entityData.get(SKIN));
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		// The id is written again from getSkin(), after it has gone through fromId.
		tag.putInt("Skin", getSkin().getId());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		// getInt returns 0 when "Skin" is missing, so older saves get whatever skin fromId(0)
		// gives.
		setSkin(WispSkin.fromId(tag.getInt("Skin")));
	}

}
