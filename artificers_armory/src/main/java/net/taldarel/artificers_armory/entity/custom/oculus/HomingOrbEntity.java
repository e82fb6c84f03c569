/*
 * A projectile orb that first destroys nearby End Crystals on every tick, then picks one of three
 * steering modes and blends its velocity toward that mode's goal before the base projectile tick
 * runs. With telekinesis on and a living owner, it flies toward the living entity the owner looks
 * at, or else along the owner's look direction. Otherwise it homes on a stored or newly found
 * nearby Monster, and with no target, or while orbiting, it circles the owner. Damage, orbiting
 * and telekinesis live in synched entity data. Hits skip the owner and, without telekinesis, the
 * owning player's allies.
 */
package net.taldarel.artificers_armory.entity.custom.oculus;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.util.event.FirebrandEvents;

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

public class HomingOrbEntity extends AbstractHurtingProjectile implements GeoEntity {

    /**
     * Homing target, kept only on this side and not synched. It stays null until setTarget or
     * findTarget supplies one, and tick replaces it once it dies.
     */
    @Nullable
    private LivingEntity target;
    /**
     * Tick counter that advances only while not orbiting. Once it passes 400, the orb is
     * discarded.
     */
    private int life = 0;
    /**
     * Angle in radians, grown each tick in the orbit branch and never wrapped; cos and sin cope
     * with any size.
     */
    private float orbitAngle = 0f;

    public HomingOrbEntity(EntityType<? extends AbstractHurtingProjectile> entityType, Level level) {
        super(entityType, level);
    }
    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Nullable
    @Override
    protected ParticleOptions getTrailParticle() {
        return null;
    }

    /**
     * Ring radius for the non-orbiting circle; orbiting mode uses a fixed 0.8 instead.
     */
    private float orbitRadius = 1.5F;
    @Override
    public void tick() {
        // Every live crystal within 2 blocks of the bounding box takes 1000 magic damage each
        // tick, before any steering.
        List<EndCrystal> crystals = this.level().getEntitiesOfClass(EndCrystal.class, this.getBoundingBox().inflate(2.0), c -> c.isAlive());
        for (EndCrystal crystal : crystals) {
            crystal.hurt(this.level().damageSources().magic(), 1000f);
        }

        // 2% drag on last tick's velocity; every branch below blends into this damped value.
        Vec3 velocity = this.getDeltaMovement().scale(0.98);

        // Slight curve drift
        if (!isTelekinesis()) {
            // Horizontal velocity turned 90 degrees; adding 0.02 of its unit vector bends the path
            // sideways each tick. The 1.0E-4 check skips it when horizontal speed is under 0.01,
            // where normalizing is meaningless.
            Vec3 perpendicular = new Vec3(-velocity.z, 0, velocity.x);
            if (perpendicular.lengthSqr() > 1.0E-4) {
                velocity = velocity.add(perpendicular.normalize().scale(0.02));
            }
        }

        // Searches again only when the target is missing or dead, so a live target is kept even
        // after it leaves the 8-block search range.
        if (target == null || !target.isAlive()) {
            target = findTarget();
        }

        if (this.isTelekinesis() && this.getOwner() instanceof LivingEntity owner) {
            Entity lookTarget = getLookTarget(owner);
            Vec3 desiredDir;
            // Aims at 60% of the entity's height; for a 1.8-tall mob that is 1.08 above its feet.
            if (lookTarget instanceof LivingEntity living && living.isAlive() && living != owner) {
                Vec3 targetPos = living.position().add(0, living.getBbHeight() * 0.6, 0);
                desiredDir = targetPos.subtract(this.position()).normalize();
            } else {
                desiredDir = owner.getLookAngle();
            }
            double speed = 0.75;
            double steering = 0.22;
            Vec3 desiredVel = desiredDir.scale(speed);
            // Keeps 78% of the current velocity and adds 22% of a 0.75-speed vector, so over
            // repeated ticks the velocity converges on 0.75 along desiredDir.
            velocity = velocity.scale(1 - steering).add(desiredVel.scale(steering));
        } else if (target != null && !isOrbiting()) {
            Vec3 toTarget = target.position().add(0, target.getBbHeight() * 0.6, 0).subtract(this.position());
            double dist = toTarget.length();
            Vec3 desiredDir = toTarget.normalize();
            double speed = 0.5;
            // Turning sharpens as the orb closes in: at distance 10 the rate is 0.10+0.05=0.15, at
            // 2 it is 0.35, and from about 1.1 inward it is clamped at 0.60. Math.max keeps the
            // divisor at least 0.5.
            double turnRate = Mth.clamp(0.10 + 0.50 / Math.max(dist, 0.5), 0.15, 0.60);
            // Inside 1.5 blocks it points straight at the target instead of blending, so leftover
            // momentum cannot carry it past and into a loop around the target.
            if (dist < 1.5) {
                velocity = desiredDir.scale(speed);
            } else {
                Vec3 desiredVel = desiredDir.scale(speed);
                velocity = velocity.scale(1 - turnRate).add(desiredVel.scale(turnRate));
            }
        } else if (this.getOwner() instanceof LivingEntity owner) {
            // Reached with no usable target or while orbiting. The circle's centre sits at 45% of
            // the owner's height when orbiting and 55% otherwise.
            Vec3 center = owner.position().add(0, owner.getBbHeight() * (isOrbiting() ? 0.45 : 0.55), 0);
            if (this.isTelekinesis()) {
                Vec3 look = owner.getLookAngle();
                center = center.add(look.scale(2.0));
            }
            // Orbiting mode is a tighter, faster ring: radius 0.8 and 0.32 radians per tick,
            // against 1.5 and 0.25.
            float radius = isOrbiting() ? 0.8F : orbitRadius;
            float orbitSpeed = isOrbiting() ? 0.32F : 0.25F;
            float moveSpeed = isOrbiting() ? 0.22F : 0.35F;
            double turnRate = isOrbiting() ? 0.35 : 0.25;
            double verticalBoost = isOrbiting() ? 0.15 : 0.10;
            if (this.isTelekinesis()) {
                radius += 0.3F;
                orbitSpeed += 0.08F;
                moveSpeed += 0.18F;
                turnRate += 0.10;
                verticalBoost += 0.05;
            }
            // At 0.25 radians per tick, one full turn takes about 25 ticks (2π/0.25 ≈ 25.1).
            orbitAngle += orbitSpeed;
            double x = center.x + Math.cos(orbitAngle) * radius;
            double z = center.z + Math.sin(orbitAngle) * radius;
            // Half-frequency bob of ±0.15 blocks around the centre height.
            double y = center.y + Math.sin(orbitAngle * 0.5) * 0.15;
            Vec3 desiredPos = new Vec3(x, y, z);
            Vec3 toOrbit = desiredPos.subtract(this.position());
            Vec3 desiredVel = toOrbit.normalize().scale(moveSpeed);
            // Extra vertical pull in proportion to the gap to the centre height; 1 block below it
            // at boost 0.10 adds 0.1 upward.
            Vec3 corrected = new Vec3(
                    desiredVel.x,
                    desiredVel.y + (center.y - this.getY()) * verticalBoost,
                    desiredVel.z
            );
            velocity = velocity.scale(1 - turnRate).add(corrected.scale(turnRate));
        }

        // The velocity stored here is the one the base tick at the end uses to move the orb and
        // test for hits.
        this.setDeltaMovement(velocity);

        // Orbiting orbs never age out through this counter.
        if (!isOrbiting()) {
            life++;
            if (life > 400) {
                // Returning right after discard skips super.tick, so no hit is processed on the
                // expiry tick.
                this.discard();
                ParticleMethods.ParticlesBurst(level(), ParticleTypes.ENCHANTED_HIT, getX(), getY(), getZ(), 3, .3);
                return;
            }
        }

        super.tick();
    }

    /**
     * Nearest Monster within 8 blocks of the bounding box, measured as a box rather than a sphere.
     * It excludes the owner and, for a player owner, that player's allies, and returns null when
     * none qualify.
     */
    private LivingEntity findTarget() {
        double radius = 8.0;

        List<LivingEntity> candidates = this.level().getEntitiesOfClass(
                LivingEntity.class,
                this.getBoundingBox().inflate(radius),
                e -> e != this.getOwner()
                        && e.isAlive()
                        && !(
                        this.getOwner() instanceof Player player
                                && FirebrandEvents.isAlly(player, e)
                )
                        && e instanceof Monster
        );

        // Squared distance gives the same order as true distance without a square root.
        return candidates.stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(this)))
                .orElse(null);
    }

    @Nullable
    private Entity getLookTarget(LivingEntity owner) {
        // Casts a 16-block ray from the owner's eyes. The search box is the owner's box swept
        // along the look and grown by 1, and the result is the nearest living non-owner entity on
        // the ray, or null.
        double range = 16.0;
        Vec3 start = owner.getEyePosition();
        Vec3 end = start.add(owner.getLookAngle().scale(range));
        EntityHitResult result = ProjectileUtil.getEntityHitResult(
                this.level(),
                owner,
                start,
                end,
                owner.getBoundingBox().expandTowards(owner.getLookAngle().scale(range)).inflate(1.0),
                entity -> entity instanceof LivingEntity living && living.isAlive() && living != owner
        );
        return result != null ? result.getEntity() : null;
    }

    /**
     * The speed sets the magnitude exactly, whatever the length of the direction vector passed in.
     */
    public void shootFromRotation(Vec3 direction, float speed) {
        this.setDeltaMovement(direction.normalize().scale(speed));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity hit = result.getEntity();

        if (this.getOwner() == hit) return; // Ignore the shooter

        if (hit instanceof LivingEntity living) {
            if (this.getOwner() instanceof Player player && FirebrandEvents.isAlly(player, living) && !isTelekinesis()) {
                return; // Ignore Firebrand-aligned allies unless controlled
            }

            ParticleMethods.ParticlesBurst(level(), ParticleTypes.ENCHANTED_HIT, getX(), getY(), getZ(), 3, .3);
            // The owner counts as attacker only if it is living; otherwise the attacker is null.
            // Discarding after the damage ends the orb on its first real hit.
            hit.hurt(this.level().damageSources().mobProjectile(this, this.getOwner() instanceof LivingEntity owner ? owner : null), getDamage());
            this.discard();
            super.onHitEntity(result);
        }
    }

    /**
     * Only living entities can collide at all. The ally rule matches onHitEntity, so allies are
     * passed through rather than hit and ignored.
     */
    @Override
    public boolean canCollideWith(Entity entity) {
        // Always ignore the owner
        if (this.getOwner() == entity) return false;

        // Ignore Firebrand-aligned allies unless TELEKINESIS is on
        if (entity instanceof LivingEntity living) {
            if (this.getOwner() instanceof Player player && FirebrandEvents.isAlly(player, living) && !isTelekinesis()) {
                return false;
            }
            return super.canCollideWith(entity);
        }

        return false;
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Only telekinesis orbs burst on blocks; otherwise a block hit does nothing and the orb
        // flies on.
        if (isTelekinesis()) {
            ParticleMethods.ParticlesBurst(this.level(), ParticleTypes.ENCHANTED_HIT, this.getX(), this.getY(), this.getZ(), 3, 0.3);
            this.discard();
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 4-tick transition; the predicate always loops IDLE.
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
    }

    private PlayState predicate(AnimationState<GeoAnimatable> animationState) {
        animationState.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public boolean isOnFire() {
        return false;
    }

    /**
     * Integer damage here, widened to float when passed to hurt.
     */
    private static final EntityDataAccessor<Integer> DAMAGE = SynchedEntityData.defineId(HomingOrbEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> ORBITING = SynchedEntityData.defineId(HomingOrbEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> TELEKINESIS = SynchedEntityData.defineId(HomingOrbEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults are 4 damage, not orbiting and no telekinesis.
        builder.define(DAMAGE, 4);
        builder.define(ORBITING, false);
        builder.define(TELEKINESIS, false);
    }

    public void setOrbiting(boolean value) {
        this.entityData.set(ORBITING, value);
    }

    public boolean isOrbiting() {
        return this.entityData.get(ORBITING);
    }

    public void setTelekinesis(boolean value) {
        this.entityData.set(TELEKINESIS, value);
    }

    public boolean isTelekinesis() {
        return this.entityData.get(TELEKINESIS);
    }

    public void setDamage(int value) {
        this.entityData.set(DAMAGE, value);
    }

    public int getDamage() {
        return this.entityData.get(DAMAGE);
    }

}
