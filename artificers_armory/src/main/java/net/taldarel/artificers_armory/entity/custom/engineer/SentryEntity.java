/*
 * A turret that fires arrows at nearby mobs. On the server, on each tick that canAttack and
 * canAutoAttack allow, it finds the closest valid mob within 15 blocks. Once 20 ticks have passed,
 * it turns to face that mob and shoots an arrow at its eyes. attack is public and also serves
 * MobileGearEntity's rider-driven firing, and canAutoAttack is the hook that subclass overrides to
 * pause the automatic loop. Each shot triggers an animation, plays a crossbow sound and sets a
 * 30-tick cooldown. Ownership is kept only as a UUID.
 */
package net.taldarel.artificers_armory.entity.custom.engineer;

import java.util.Comparator;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

import org.jetbrains.annotations.Nullable;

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

public class SentryEntity extends AbstractSentryEntity implements GeoEntity {

    /**
     * Added on every side of the bounding box, so the search covers a cube and mobs near its
     * corners lie farther than 15 blocks away.
     */
    private static final double RANGE = 15;

    public SentryEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    public WrenchEvents.SentryType getSentryType() {
        return WrenchEvents.SentryType.SENTRY;
    }

    /**
     * Subclasses override this to suspend automatic targeting in tick without changing canAttack.
     */
    public boolean canAutoAttack() { return true; }


    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide) return;

        if (this.canAttack() && canAutoAttack()) {
            List<Mob> nearby = this.level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(RANGE));
            // Picks the nearest valid mob by squared distance, or null when none qualify.
            LivingEntity target = nearby.stream()
                    .filter(this::isValidTarget)
                    .min(Comparator.comparingDouble(this::distanceToSqr))
                    .orElse(null);

            // The 20-tick warm-up is checked after the search, so mobs are looked up but not shot
            // during it.
            if (target != null && this.tickCount >= 20) {
                double dx = target.getX() - this.getX();
                double dz = target.getZ() - this.getZ();
                // atan2 gives the angle from the +X axis, and subtracting 90 converts it to yaw,
                // where 0 faces +Z. For example, a target straight along +Z has dx 0 and dz 1, so
                // atan2 gives 90 degrees and the yaw is 0.
                float yaw = (float) (Mth.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;

                this.setYRot(yaw);
                this.setYBodyRot(yaw);
                this.setYHeadRot(yaw);

                this.attack(target);
            }
        }
    }
    /**
     * The muzzle offset uses yaw only, with pitch 0. It sits 0.4 blocks ahead horizontally and 0.6
     * below eye height. The vector from there to the target's eyes goes to shoot, which normalises
     * it, at speed 1.5 with 0.6 inaccuracy.
     */
    public void attack(LivingEntity target) {
        // Both overclock tiers share the SHOOT_OVERCLOCK clip.
        if (!this.isOverclock() && !this.isSuperOverclock()) {
            triggerAnim("shoot", "SHOOT");
        } else {
            triggerAnim("shoot", "SHOOT_OVERCLOCK");
        }
        level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 0.1F, 1.1F);

        Arrow arrow = new Arrow(EntityType.ARROW, this.level());
        arrow.setBaseDamage(this.getDamage());
        arrow.setOwner(this);

        Vec3 look = Vec3.directionFromRotation(0, this.getYRot());
        arrow.setPos(this.getX() + look.x * 0.4, this.getEyeY() - 0.6, this.getZ() + look.z * 0.4);

        double dx = target.getX() - arrow.getX();
        double dy = target.getEyeY() - arrow.getY();
        double dz = target.getZ() - arrow.getZ();
        arrow.shoot(dx, dy, dz, 1.5F, 0.6F);
        // Disallowing pickup stops players from collecting these arrows as ammo.
        arrow.pickup = AbstractArrow.Pickup.DISALLOWED;

        this.level().addFreshEntity(arrow);
        // The cooldown is 30 ticks whatever the overclock tier.
        this.setAttackCooldown(30);
    }


    @Override
    public void setOwner(@Nullable LivingEntity owner) {
        // Only the UUID is stored, and a null owner clears it.
        super.setOwnerUUID(owner != null ? owner.getUUID() : null);
    }

    @Override
    public boolean isOwnedBy(LivingEntity entity) {
        // With no stored UUID this returns false, since equals(null) is false.
        return entity.getUUID().equals(this.getOwnerUUID());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The spawn and shoot controllers return STOP by default, so they play only when
        // triggerAnim names one of their clips.
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
        controllers.add(new AnimationController<>(this, "spawn", 0, state -> PlayState.STOP)
                .triggerableAnim("SPAWN", RawAnimation.begin().then("SPAWN", Animation.LoopType.PLAY_ONCE)));
        controllers.add(new AnimationController<>(this, "shoot", 0, state -> PlayState.STOP)
                .triggerableAnim("SHOOT", RawAnimation.begin().then("SHOOT", Animation.LoopType.PLAY_ONCE))
                .triggerableAnim("SHOOT_OVERCLOCK", RawAnimation.begin().then("SHOOT_OVERCLOCK", Animation.LoopType.PLAY_ONCE)));
    }
    /**
     * The looping clip depends only on overclock tier, with super overclock checked first.
     * MobileGearEntity registers its own movement-aware predicate instead.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> state) {
        if (this.isSuperOverclock()) {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("IDLE_SUPER_OVERCLOCK", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        } else if (this.isOverclock()) {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("IDLE_OVERCLOCK", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        } else {
            state.getController().setAnimation(RawAnimation.begin()
                    .then("IDLE", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    /**
     * The spawn clip is triggered before the base class handles the addition. MobileGearEntity
     * inherits this.
     */
    @Override
    public void onAddedToLevel() {
        this.triggerAnim("spawn", "SPAWN");
        super.onAddedToLevel();
    }
}
