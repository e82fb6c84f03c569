package net.taldarel.artificers_armory.entity.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Flying minion animated through GeckoLib, with its skin stored as a synced integer id so both
 * sides can read it.
 */
public class WispEntity extends MinionEntity implements GeoEntity {

    public WispEntity(EntityType<? extends TamableAnimal> entityTypeIn, Level worldIn) {
        // Both particle arguments use the same particle type.
        super(entityTypeIn, worldIn, ParticleTypes.f_123815_, ParticleTypes.f_123815_, SoundEvents.f_144243_);
        // Replaces the move control set by the parent: turns are capped at 20 degrees per step and
        // the wisp may hover in place.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_20242_(true);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new MinionDefendOwnerGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        // Chases at 1.2 times base speed and drops the chase once the target is out of sight.
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2D, false));
        // Starts following when the owner is over 10 blocks away and stops within 2; the final
        // flag lets it follow while airborne.
        this.f_21345_.m_25352_(5, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F, true));
        // Priorities jump from 5 to 11; lower numbers win, so wandering and looking around only
        // run when no higher goal is active.
        this.f_21345_.m_25352_(11, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(12, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(13, new RandomLookAroundGoal(this));

    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.m_21183_()
            .m_22268_(Attributes.f_22276_, 3.0D)
            .m_22268_(Attributes.f_22279_, 0.3D)
            .m_22268_(Attributes.f_22281_, 1.0D)
            .m_22268_(Attributes.f_22284_, 0.0D)
            .m_22268_(Attributes.f_22277_, 16.0D)
            .m_22268_(Attributes.f_22278_, 0.3D)
            .m_22268_(Attributes.f_22280_, 0.6D)
            .m_22268_(Attributes.f_22282_, 0.0D);
    }

    
	@Override
	protected PathNavigation m_6037_(Level level)
	{
		// A flying navigator lets paths go through open air instead of along the ground.
		FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
		navigation.m_26440_(false);
		navigation.m_7008_(true);
		navigation.m_26443_(true);
		return navigation;
	}

	/**
	 * Empty bodies mean the parent's behaviour for these calls never runs for the wisp.
	 */
	@Override
	protected void m_7355_(BlockPos aBlockPos, BlockState aBlockState) {}
    
	@Override
	protected void m_7840_(double aDouble, boolean aBoolean, BlockState aBlockState, BlockPos aBlockPos) {}

	@Override
	public void m_8032_() {}

	@Override
	public SoundEvent m_7975_(DamageSource pDamageSource) {
		// The same sound plays for every damage source.
		return SoundEvents.f_215675_;
	}

	@Override
	public SoundEvent m_5592_() {
		return SoundEvents.f_215672_;
	}
    
	@Override
	protected float m_6121_() {
		return 0.01F;
	}
    
	@Override
	public boolean m_7337_(Entity entityIn)
	{
		// Never returns true for the entity given by m_269323_(); every other entity is left to
		// the parent check.
		if (entityIn == this.m_269323_())
		{
			return false;
		}
		return super.m_7337_(entityIn);
	}
    
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Blends over 4 ticks when the predicate switches between MOVE and IDLE.
		controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
	}

	private PlayState predicate(AnimationState<GeoAnimatable> state) {
		if (state.isMoving()) {
			// Both branches loop and return CONTINUE, so the controller never stops; it only swaps
			// between the two animations.
			state.getController().setAnimation(RawAnimation.begin().then("MOVE", Animation.LoopType.LOOP));
			return PlayState.CONTINUE;
		}

		state.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));
		return PlayState.CONTINUE;
	}

	/**
	 * One cache per wisp, held for the entity's lifetime.
	 */
	private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
	
	/* WISP SKIN */
	private static final EntityDataAccessor<Integer> SKIN = SynchedEntityData.m_135353_(WispEntity.class, EntityDataSerializers.f_135028_);
	
	@Override
    protected void m_8097_() {
		super.m_8097_();
        // Every new wisp starts with the DEFAULT skin until setSkin is called.
        this.f_19804_.m_135372_(SKIN, WispSkin.DEFAULT.getId());
    }
	
	public void setSkin(WispSkin skin) {
		this.f_19804_.m_135381_(SKIN, skin.getId());
	}

	public WispSkin getSkin() {
		// Only the id is stored, so an id must map back through WispSkin.fromId.
		return WispSkin.fromId(this.f_19804_.m_135370_(SKIN));
	}

}
