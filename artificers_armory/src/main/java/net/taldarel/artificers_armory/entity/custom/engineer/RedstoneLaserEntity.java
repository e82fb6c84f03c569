/*
 * This sentry locks onto one mob and deals magic damage to it at a fixed interval, and the damage
 * rises the longer the lock is held. On the server, once 20 ticks have passed, each tick does one
 * of two things. If the locked target is alive, it advances the lock: a red dust beam is drawn
 * every 5 ticks and shootAt fires when the cooldown reaches zero. Otherwise, it searches for the
 * valid mob with the most health near the laser. tick calls setShooting, and the animation
 * predicate picks clips from isShooting. The overclock tiers shorten both the shot interval and
 * the time the damage ramp takes.
 */
package net.taldarel.artificers_armory.entity.custom.engineer;

import java.util.Comparator;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.util.event.WrenchEvents;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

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

public class RedstoneLaserEntity extends AbstractSentryEntity implements GeoEntity {
    /**
     * Target held across ticks until it is no longer alive. It is null while searching.
     */
    private LivingEntity lockedTarget;
    /**
     * Ticks the current lock has been held. It rises only while a live target is locked and is
     * cleared before each new search, which restarts the damage ramp in shootAt.
     */
    private int lockTicks;

    @Override
    public WrenchEvents.SentryType getSentryType() {
        return WrenchEvents.SentryType.LASER;
    }
    /**
     * Ticks left before the next shot. It starts at 20 and is refilled from getShootInterval after
     * each shot. A target change does not reset it, so a new target can be hit as soon as the
     * running countdown ends.
     */
    private int attackCooldown = 20;
    /**
     * While positive, tick counts this down and skips targeting, the beam and shooting.
     */
    private int resetCooldown = 0;


    public RedstoneLaserEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || this.tickCount < 20) return;

        // The flag is set before the reset pause returns, so the animation leaves its shooting
        // clips for the whole pause.
        this.setShooting(this.lockedTarget != null && this.lockedTarget.isAlive() && resetCooldown <= 0);

        if (resetCooldown > 0) {
            resetCooldown--;
            return;
        }

        if (attackCooldown > 0) {
            attackCooldown--;
        }
        if (this.lockedTarget != null && this.lockedTarget.isAlive()) {
            if (this.tickCount % 5 == 0) {
                // flicker lies between 0.8 and 1.0, so green and blue stay between 0.12 and 0.15
                // and the dust stays near pure red, at size 1.3.
                float flicker = 0.8f + level().random.nextFloat() * 0.2f;
                ParticleOptions particle = new DustParticleOptions(new Vector3f(1.0f, 0.15f * flicker, 0.15f * flicker), 1.3f);
                // With 30 steps, 31 particles run from 0.85 above the laser's feet to 0.75 above
                // the target's feet.
                ParticleTrailEntityToEntity(level(), particle, this, lockedTarget, 30, 0.85, 0.75); // dim sparkle
            }

            // The increment comes before the shot check, so the first shot already counts one tick
            // of lock.
            lockTicks++;
            if (attackCooldown <= 0) {
                shootAt(lockedTarget);
                attackCooldown = getShootInterval();
            }
        } else {
            // Clearing first means a failed search leaves the laser idle with lockTicks at 0. The
            // search then repeats on each tick that reaches this branch.
            lockedTarget = null;
            lockTicks = 0;
            lockedTarget = findLaserTarget();
        }
    }
    /**
     * Places count plus one particles evenly along the straight line, both ends included. For
     * example, count 30 gives progress values 0, 1/30, up to 1. Each particle is sent on its own
     * with no spread or speed, so it sits exactly on the line. On a client level the method does
     * nothing.
     */
    public static void ParticleTrailEntityToEntity(Level level, ParticleOptions particleType, Entity source, Entity destination, int count, double sourceYOffset, double destinationYOffset) {
        if (level instanceof ServerLevel serverLevel) {
            double startX = source.getX();
            double startY = source.getY() + sourceYOffset;
            double startZ = source.getZ();
            double endX = destination.getX();
            double endY = destination.getY() + destinationYOffset;
            double endZ = destination.getZ();

            double deltaX = endX - startX;
            double deltaY = endY - startY;
            double deltaZ = endZ - startZ;

            for (int i = 0; i <= count; i++) {
                double progress = (double) i / count;

                double particleX = startX + deltaX * progress;
                double particleY = startY + deltaY * progress;
                double particleZ = startZ + deltaZ * progress;

                serverLevel.sendParticles(
                        particleType,
                        particleX, particleY, particleZ,
                        1, // count
                        0.0, 0.0, 0.0, // no random spread
                        0.0 // no speed
                );
            }
        }
    }
    @Override
    protected boolean usesStickyTargeting() {
        return true;
    }



    /**
     * Damage ramps linearly from 1x to 2x base as lockTicks approaches the ramp time, then stays
     * at 2x. At the base ramp of 200, a 100-tick lock gives 100/200 = 0.5, a 1.5x multiplier, so 4
     * base damage becomes 6. The division is in float because getRampTime returns a float.
     */
    private void shootAt(LivingEntity target) {
        float baseDamage = this.getDamage();
        float rampProgress = Math.min(lockTicks / getRampTime(), 1f);
        float rampMultiplier = 1f + rampProgress;
        float finalDamage = baseDamage * rampMultiplier;

        Entity entity;
        // When isPersistent is true the laser itself is the credited causing entity; otherwise
        // getOwner's result is. Either way the laser is the direct source of the indirect magic
        // damage.
        if (this.isPersistent()) {
            entity = this;
        } else {
            entity = this.getOwner();
        }
        target.hurt(damageSources().indirectMagic(this, entity), finalDamage);
    }

    /**
     * Ticks between shots: 20, 10 or 5, which is one, two or four shots per second.
     */
    private int getShootInterval() {
        int base = 20;
        if (this.isSuperOverclock()) {
            return 5;
        } else if (this.isOverclock()){
            return 10;
        }
        return base;
    }

    @Nullable
    private LivingEntity findLaserTarget() {
        return this.level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(getAttackRange()))
                .stream()
                .filter(this::isValidTarget)
                .max(Comparator.comparingDouble(LivingEntity::getHealth))
                .orElse(null);
    }

    @Override
    public double getAttackRange() {
        return 20.0;
    }
    /**
     * Ramp length in ticks: 200 at base, 100 when overclocked and about 66.7 under super
     * overclock.
     */
    private float getRampTime() {
        float base = 200.0F;
        if (this.isSuperOverclock()) {
            return base / 3.0F;
        } else if (this.isOverclock()) {
            return base / 2.0F;
        } else {
            return base;
        }
    }

    /**
     * Only the UUID is stored, through setOwnerUUID. A null owner clears it.
     */
    @Override
    public void setOwner(@Nullable LivingEntity owner) {
        super.setOwnerUUID(owner != null ? owner.getUUID() : null);
    }

    /**
     * With no stored UUID this returns false, since equals(null) is false.
     */
    @Override
    public boolean isOwnedBy(LivingEntity entity) {
        return entity.getUUID().equals(this.getOwnerUUID());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // This class has no shoot controller, because firing shows through the looping SHOOT clips
        // that predicate picks.
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
        controllers.add(new AnimationController<>(this, "spawn", 0, state -> PlayState.STOP)
                .triggerableAnim("SPAWN", RawAnimation.begin().then("SPAWN", Animation.LoopType.PLAY_ONCE)));
    }

    /**
     * isShooting chooses between the SHOOT and IDLE families. Within each family, super overclock
     * is checked before overclock.
     */
    private PlayState predicate(AnimationState<GeoAnimatable> state) {
        if (isShooting()) {
            if (this.isSuperOverclock()) {
                state.getController().setAnimation(RawAnimation.begin()
                        .then("SHOOT_SUPER_OVERCLOCK", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            } else if (this.isOverclock()) {
                state.getController().setAnimation(RawAnimation.begin()
                        .then("SHOOT_OVERCLOCK", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            } else {
                state.getController().setAnimation(RawAnimation.begin()
                        .then("SHOOT", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }
        } else {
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
    }
    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    @Override
    public void onAddedToLevel() {
        // The spawn clip is triggered before the base class handles the addition.
        this.triggerAnim("spawn", "SPAWN");
        super.onAddedToLevel();
    }


}
