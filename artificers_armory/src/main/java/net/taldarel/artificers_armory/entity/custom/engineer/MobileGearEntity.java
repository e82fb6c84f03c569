/*
 * A player can ride this sentry variant and steer it, and shots fire when the rider swings. A
 * player who interacts with it after its first 20 ticks mounts it. While ridden, it copies the
 * rider's look rotation and moves from the rider's forward and strafe input, at a speed set by the
 * overclock tier. A passenger also turns off the inherited nearest-mob firing through
 * canAutoAttack. On the server, each tick then fires on the rider's swing: a living entity under
 * the crosshair is shot through the inherited attack, and otherwise an arrow goes out along the
 * rider's look. Three GeckoLib controllers drive the visuals: a looping state clip keyed on tier
 * and movement, plus triggerable spawn and shoot clips.
 */
package net.taldarel.artificers_armory.entity.custom.engineer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

public class MobileGearEntity extends SentryEntity implements GeoEntity {
    public MobileGearEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    public WrenchEvents.SentryType getSentryType() {
        return WrenchEvents.SentryType.MOBILE;
    }


    /**
     * Returning false while a passenger is aboard makes SentryEntity.tick skip its automatic
     * targeting, so a ridden gear fires only from the rider's swing.
     */
    @Override
    public boolean canAutoAttack() {
        return !this.isVehicle();
    }

    @Override
    public InteractionResult mobInteract(Player pPlayer, InteractionHand pHand) {
        // Mounting happens only on the server and is ignored during the first 20 ticks after
        // spawning. sidedSuccess reports SUCCESS on the client and CONSUME on the server.
        if (!this.level().isClientSide && this.tickCount > 20) {
            pPlayer.startRiding(this);
        }
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    /**
     * Without a living rider the travel vector is replaced by zero, so AI-supplied movement input
     * is discarded, though super.travel still runs.
     */
    @Override
    public void travel(Vec3 travelVector) {
        if (this.isVehicle() && this.getFirstPassenger() instanceof LivingEntity rider) {
            this.setYRot(rider.getYRot());
            this.setXRot(rider.getXRot());
            // Setting the previous yaw to the new one stops the model from interpolating from a
            // stale heading after the rider turns.
            this.yRotO = this.getYRot();
            this.setYBodyRot(this.getYRot());
            this.setYHeadRot(this.getYRot());

            float forward = rider.zza;
            float strafe = rider.xxa;
            // The base speed is 0.2. Overclock doubles it to 0.4 and super overclock triples it to
            // 0.6. Super overclock is checked first, so it wins when both flags are set.
            float speed = 0.2F;

            if (this.isSuperOverclock()) {
                speed = 0.6F;
            } else if (this.isOverclock()) {
                speed = 0.4F;
            }
            this.setSpeed(speed);
            // xxa becomes x and zza becomes z, so the rider's strafe and forward keys drive the
            // gear. The caller's vertical component is passed through unchanged.
            super.travel(new Vec3(strafe, travelVector.y, forward));
        } else {
            super.travel(Vec3.ZERO);
        }
    }


    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide) return;


        if (getFirstPassenger() instanceof Player player) {
            // A shot needs canAttack, a rider mid-swing and no item in use. Both shooting paths
            // set a 30-tick cooldown through setAttackCooldown.
            if (this.canAttack() && player.swinging && player.getUseItem().isEmpty()) {
                // pick traces blocks up to 32 blocks. Its hit location ends the entity search
                // segment, so an entity behind a wall is not selected.
                Vec3 eye = player.getEyePosition(), end = player.pick(32.0D, 0.0F, false).getLocation();
                // The search box is the rider's box stretched along the ray and grown by 1 block.
                // The gear itself is excluded, so the rider never targets its own mount.
                HitResult hit = ProjectileUtil.getEntityHitResult(level(), player, eye, end,
                        player.getBoundingBox().expandTowards(end.subtract(eye)).inflate(1.0D), entity -> entity != this);
                // A living entity under the crosshair is shot by SentryEntity.attack, which aims
                // at its eyes. Empty air or a non-living entity falls back to a straight shot
                // along the look vector.
                if (hit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity living) {
                    this.attack(living);
                } else {
                    fireForward(player);
                }
            }
        }
    }
    /**
     * Builds the same arrow as SentryEntity.attack but aims along the shooter's look instead of at
     * a target. It spawns 0.4 blocks horizontally along the look and 0.4 below the gear's eye
     * height, then flies at speed 1.5 with 0.6 inaccuracy.
     */
    protected void fireForward(LivingEntity shooter) {
        if (!this.isOverclock() && !this.isSuperOverclock()) {
            // Both overclock tiers share the SHOOT_OVERCLOCK clip.
            triggerAnim("shoot", "SHOOT");
        } else {
            triggerAnim("shoot", "SHOOT_OVERCLOCK");
        }
        level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 0.1F, 1.1F);

        Arrow arrow = new Arrow(EntityType.ARROW, this.level());
        arrow.setOwner(this);
        arrow.setBaseDamage(this.getDamage());

        Vec3 look = shooter.getLookAngle();
        arrow.setPos(this.getX() + look.x * 0.4, this.getEyeY() - 0.4, this.getZ() + look.z * 0.4);
        arrow.shoot(look.x, look.y, look.z, 1.5F, 0.6F);
        arrow.pickup = AbstractArrow.Pickup.DISALLOWED;

        this.level().addFreshEntity(arrow);
        this.setAttackCooldown(30);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float interpolatedPitch) {
        // Seats the rider 1.3 blocks above the gear's origin, whatever the dimensions or pitch
        // passed in.
        return new Vec3(0.0D, 1.3D, 0.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The first controller blends over 4 ticks into whatever predicate selects. The spawn and
        // shoot controllers return STOP by default, so they play only when triggerAnim names one
        // of their clips.
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
        controllers.add(new AnimationController<>(this, "spawn", 0, state -> PlayState.STOP)
                .triggerableAnim("SPAWN", RawAnimation.begin().then("SPAWN", Animation.LoopType.PLAY_ONCE)));
        controllers.add(new AnimationController<>(this, "shoot", 0, state -> PlayState.STOP)
                .triggerableAnim("SHOOT", RawAnimation.begin().then("SHOOT", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("SHOOT_OVERCLOCK", RawAnimation.begin().then("SHOOT_OVERCLOCK", Animation.LoopType.PLAY_ONCE)));
    }

    /**
     * Super overclock is checked before overclock, and then movement picks the MOVE or IDLE
     * variant. Every branch loops and returns CONTINUE.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> state) {
        if (this.isSuperOverclock()) {
            if (state.isMoving()) {
                state.getController().setAnimation(RawAnimation.begin()
                        .then("MOVE_SUPER_OVERCLOCK", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            } else {
                state.getController().setAnimation(RawAnimation.begin()
                        .then("IDLE_SUPER_OVERCLOCK", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }
        } else if (this.isOverclock()) {
            if (state.isMoving()) {
                state.getController().setAnimation(RawAnimation.begin()
                        .then("MOVE_OVERCLOCK", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            } else {
                state.getController().setAnimation(RawAnimation.begin()
                        .then("IDLE_OVERCLOCK", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }
        } else if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("MOVE", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        } else {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("IDLE", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }
    }

    /**
     * Holds GeckoLib animation state for this single entity instance.
     */
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
