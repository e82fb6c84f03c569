/*
 * Drives a projectile that steers itself, pulls surrounding entities toward it, and grows as it
 * swallows other projectiles. Each tick picks one steering mode: telekinesis follows the owner's
 * aim, homing chases the nearest hostile monster, and otherwise it orbits a living owner. Then
 * come the gravity well, projectile absorption and a height correction, after which super.tick
 * moves it. Size, damage and the two mode flags live in synced entity data, so clients see the
 * same hitbox. Size sets the hitbox, pull range and damage radius, and growth raises both size and
 * damage.
 */
package net.taldarel.artificers_armory.entity.custom.oculus;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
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

public class SingularityEntity extends AbstractHurtingProjectile implements GeoEntity {

    /**
     * Homing target. tick replaces it through findTarget whenever it is null or dead, and that
     * search can itself come back null.
     */
    @Nullable
    private LivingEntity target;

    /**
     * Counts only ticks spent not orbiting; an orbiting singularity never ages toward its 400-tick
     * limit.
     */
    private int life = 0;
    /**
     * Radians, advanced 0.035 per orbit tick, so one full circle takes about 180 ticks (2π / 0.035
     * ≈ 179.5).
     */
    private float orbitAngle = 0f;

    public SingularityEntity(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    /* =======================
       TARGET
       ======================= */

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /**
     * Returning null leaves the projectile with no trail particle.
     */
    @Nullable
    protected ParticleOptions getTrailParticle() {
        return null;
    }

    private float orbitRadius = 1.5f;

    /* =======================
       TICK
       ======================= */

    @Override
    public void tick() {

        // Every living End crystal within 2 blocks of the hitbox takes 1000 magic damage each
        // tick, before any movement.
        List<EndCrystal> crystals = this.level().getEntitiesOfClass(
                EndCrystal.class,
                this.getBoundingBox().inflate(2.0),
                c -> c.isAlive()
        );

        for (EndCrystal crystal : crystals) {
            crystal.hurt(this.level().damageSources().magic(), 1000.0F);
        }


        // Every mode starts from the previous velocity with 2% drag.
        Vec3 motion = this.getDeltaMovement().scale(0.98);

        if (target == null || !target.isAlive()) {
            target = findTarget();
        }

        // Adds 0.004 per tick along the horizontal perpendicular of the motion, bending free
        // flight into a slow curve. Near-zero horizontal motion (squared length at most 0.0001) is
        // skipped because it has no usable direction.
        if (!isTelekinesis() && !isOrbiting()) {
            Vec3 side = new Vec3(-motion.z, 0, motion.x);
            if (side.lengthSqr() > 0.0001) {
                motion = motion.add(side.normalize().scale(0.004));
            }
        }


        // Steering has a fixed priority: telekinesis with a living owner, then homing when a
        // target exists and orbiting is off, then orbiting. The orbit branch also runs when there
        // is no target and the orbiting flag is off, as long as the owner is living.
        if (isTelekinesis() && this.getOwner() instanceof LivingEntity owner) {

            Entity lookTarget = getLookTarget(owner);

            Vec3 desiredDir;

            // A living entity under the owner's crosshair is aimed at directly; otherwise the
            // singularity flies along the owner's look direction.
            if (lookTarget instanceof LivingEntity living && living.isAlive() && living != owner) {

                // Aim at the upper body of the looked-at entity
                Vec3 targetPos = living.position()
                        .add(0, living.getBbHeight() * 0.6, 0);

                desiredDir = targetPos.subtract(this.position()).normalize();

            } else {
                desiredDir = owner.getLookAngle();
            }

            // Cap of 0.045 blocks per tick. Starting from rest, the first tick gives 0.45 × 0.045
            // ≈ 0.020, and the blend then rises toward the cap.
            double speed = 0.045;

            Vec3 desiredVel = desiredDir.scale(speed);

            // Strong steering toward where player is looking
            motion = motion.scale(0.82).add(desiredVel.scale(0.45));

            if (motion.length() > speed) {
                motion = motion.normalize().scale(speed);
            }

        }

        else if (target != null && !isOrbiting()) {

            // Aims at a quarter of the target's height rather than its feet.
            Vec3 targetPos = target.position()
                    .add(0, target.getBbHeight() * 0.25, 0);

            Vec3 toTarget = targetPos.subtract(this.position());

            // Flatten vertical movement heavily
            toTarget = new Vec3(toTarget.x, toTarget.y * 0.35, toTarget.z);

            double dist = toTarget.length();
            Vec3 desiredDir = toTarget.normalize();

            // Base speed
            double speed = 0.08;

            // Softer horizontal turning (lower = more curved)
            double turnRate = 0.35;

            Vec3 desiredVel = desiredDir.scale(speed);

            // Keeps 65% of the old velocity and adds 0.35 × 0.08 = 0.028 toward the target. With
            // the two aligned, the steady state v = 0.65v + 0.028 gives v = 0.08, exactly the cap.
            motion = motion.scale(0.65).add(desiredVel.scale(turnRate));

            if (motion.length() > speed) {
                motion = motion.normalize().scale(speed);
            }

        }

        else if (this.getOwner() instanceof LivingEntity orbitOwner) {

            // Orbit centre sits at 45% of the owner's height, the same height getDesiredHeight
            // returns. The orbit point bobs ±0.08 vertically at half the angular rate.
            Vec3 center = orbitOwner.position().add(0, orbitOwner.getBbHeight() * 0.45, 0);

            float radius = 1.1f; // tight orbit around the owner
            orbitAngle += 0.035f; // slow orbit

            double x = center.x + Math.cos(orbitAngle) * radius;
            double z = center.z + Math.sin(orbitAngle) * radius;
            double y = center.y + Math.sin(orbitAngle * 0.5f) * 0.08;

            Vec3 desiredPos = new Vec3(x, y, z);

            Vec3 toOrbit = desiredPos.subtract(this.position());
            // Acts as a spring pulling with 18% of the gap to the orbit point each tick, with 0.72
            // damping and a cap of 0.08.
            Vec3 desiredVel = toOrbit.scale(0.18);

            // HEAVY smoothing so it floats beside you
            motion = motion.scale(0.72).add(desiredVel);

            double maxSpeed = 0.08;
            if (motion.length() > maxSpeed) {
                motion = motion.normalize().scale(maxSpeed);
            }
        }

        // Runs after steering, so growth from absorption only widens the pull range and horizon on
        // later ticks.
        applyGravityWell();
        absorbProjectiles();

        // Outside telekinesis, vertical speed becomes 0.65 vy + 0.08 dy. Two blocks below the
        // desired height at rest gives vy = 0.16. With no living owner dy is 0, so vertical motion
        // simply decays.
        if (!isTelekinesis()) {
            double desiredY = getDesiredHeight();
            double dy = desiredY - this.getY();
            motion = new Vec3(
                    motion.x,
                    motion.y * 0.65 + dy * 0.08, // strong damping + weak correction
                    motion.z
            );
        }

        // Set before super.tick, which carries out the movement and hit detection using this
        // velocity.
        this.setDeltaMovement(motion);

        if (!isOrbiting()) {
            life++;

            // 400 ticks is 20 seconds at 20 ticks per second. The return skips super.tick so a
            // discarded entity is not moved.
            if (life > 400) {
                this.discard();
                ParticleMethods.ParticlesBurst(this.level(), ParticleTypes.ENCHANTED_HIT, this.getX(), this.getY(), this.getZ(), 3, 0.3);
                return;
            }
        }

        super.tick();
    }

    /* =======================
       TARGET FINDING
       ======================= */

    private LivingEntity findTarget() {
        // Searches an 8-block box for living Monsters other than the owner, excluding allies of a
        // player owner. It returns the nearest by squared distance, or null when there is none.
        double range = 8;

        List<LivingEntity> list = this.level().getEntitiesOfClass(
                LivingEntity.class,
                this.getBoundingBox().inflate(range),
                e -> {
                    if (e == this.getOwner() || !e.isAlive()) return false;

                    if (this.getOwner() instanceof Player player && FirebrandEvents.isAlly(player, e))
                        return false;

                    return e instanceof Monster;
                }
        );

        return list.stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(this)))
                .orElse(null);
    }

    /* =======================
       LOOK TARGET
       ======================= */

    @Nullable
    private Entity getLookTarget(LivingEntity owner) {

        // Casts from the owner's eyes along their look vector over this range. The candidate box
        // is the owner's hitbox swept along the ray and grown by 1.
        double range = isTelekinesis() ? 24.0 : 16.0;

        Vec3 eye = owner.getEyePosition();
        Vec3 view = owner.getLookAngle().scale(range);
        Vec3 end = eye.add(view);

        EntityHitResult result = ProjectileUtil.getEntityHitResult(
                this.level(),
                owner,
                eye,
                end,
                owner.getBoundingBox()
                        .expandTowards(owner.getLookAngle().scale(range))
                        .inflate(1.0),
                entity ->
                        entity instanceof LivingEntity
                                && entity.isAlive()
                                && entity != owner
        );

        return result != null ? result.getEntity() : null;
    }

    /**
     * Replaces the velocity with `speed` along the given direction.
     */
    public void shootFromRotation(Vec3 vec, float speed) {
        this.setDeltaMovement(vec.normalize().scale(speed));
    }

    /**
     * Target height is 45% of the owner's height above their feet. Without a living owner it
     * returns the current Y, which cancels any correction.
     */
    private double getDesiredHeight() {
        if (this.getOwner() instanceof LivingEntity owner) {
            return owner.getY() + owner.getBbHeight() * 0.45;
        }
        return this.getY();
    }

    /* =======================
       GRAVITY WELL + BLACK HOLE HITBOX
       ======================= */

    private void applyGravityWell() {
        // Pull range grows with size: 7.5 blocks at size 1, 12 at the maximum size 4.
        double range = 6.0 + getSize() * 1.5;

        List<Entity> entities = this.level().getEntities(
                this,
                this.getBoundingBox().inflate(range),
                e -> e != this && e != this.getOwner()
        );

        for (Entity e : entities) {

            Vec3 diff = this.position().subtract(e.position());
            // The minimum of 0.25 avoids dividing by a zero distance when an entity sits on the
            // centre.
            double dist = Math.max(diff.length(), 0.25);

            // Pull strength scales with the square of the size
            double strength = 0.04 + (getSize() * getSize() * 0.015);


            // Vertical offset is weighted by 0.25 before normalising, so the pull is mostly
            // horizontal. At size 1, strength is 0.055, and an entity 4 blocks away gains 0.055 /
            // 2.6 ≈ 0.021 per tick. Closer than about 0.54 blocks the divisor floors at 0.35,
            // giving 0.157.
            Vec3 pull = new Vec3(diff.x, diff.y * 0.25, diff.z)
                    .normalize()
                    .scale(strength / Math.max(dist * 0.65, 0.35)); // tighter pull curve

            e.setDeltaMovement(e.getDeltaMovement().add(pull));

            if (e instanceof LivingEntity living) {
                // Resetting fall distance each tick stops pulled mobs from building up fall damage
                // while caught in the well.
                living.fallDistance = 0.0F;
            }

            // EVENT HORIZON (stronger slowdown near core)
            double eventHorizon = 1.0 + getSize() * 0.5;

            // The horizon radius is 1.5 at size 1 and 3 at size 4. Inside it velocity is cut by
            // 15%, and living entities take the full damage value whenever their invulnerability
            // timer has run out.
            if (dist < eventHorizon) {

                // Dampen residual velocity near center
                e.setDeltaMovement(e.getDeltaMovement().scale(0.85));

                if (e instanceof LivingEntity living) {

                    if (living.invulnerableTime <= 0) {

                        float damage = getDamage();

                        living.hurt(
                                this.level().damageSources().mobProjectile(
                                        this,
                                        this.getOwner() instanceof LivingEntity owner ? owner : null
                                ),
                                damage
                        );
                    }
                }

                // Small crystal hit
                if (e instanceof EndCrystal crystal) {
                    crystal.hurt(
                            this.level().damageSources().mobProjectile(
                                    this,
                                    this.getOwner() instanceof LivingEntity owner ? owner : null
                            ),
                            1.0F
                    );
                }
            }
        }
    }

    /**
     * The absorb radius is 1.5 + size. Projectiles sharing this owner are skipped, and that
     * includes ownerless projectiles when this one has no owner. Each projectile absorbed calls
     * grow once.
     */
    private void absorbProjectiles() {

        List<Projectile> projectiles = this.level().getEntitiesOfClass(
                Projectile.class,
                this.getBoundingBox().inflate(1.5 + getSize()),
                p -> p != this && p.isAlive() && p.getOwner() != this.getOwner()
        );

        for (Projectile projectile : projectiles) {

            if (projectile == this) continue;

            // Delete projectile
            projectile.discard();

            // Grow the singularity
            grow();

            // Absorb particles
            ParticleMethods.ParticlesBurst(
                    this.level(),
                    ParticleTypes.PORTAL,
                    projectile.getX(),
                    projectile.getY(),
                    projectile.getZ(),
                    8,
                    0.3
            );
        }
    }

    /**
     * Size rises by 0.15 up to 4, so about 20 absorptions take it from 1 to full size. Damage
     * rises by 0.5 with no cap: 14 after 20 absorptions, and it keeps climbing afterwards.
     */
    public void grow() {
        float currentSize = this.getSize();
        float maxSize = 4.0f;

        // Smaller increment = smoother growth
        float newSize = Math.min(currentSize + 0.15f, maxSize);
        this.setSize(newSize);

        // Increase damage slowly
        this.setDamage(this.getDamage() + 0.5f);

        this.refreshDimensions();
    }

    /**
     * Clients receive size through sync rather than by calling grow, so they must rebuild the
     * hitbox when SIZE changes.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);

        if (SIZE.equals(key)) {
            this.refreshDimensions();
        }
    }

    /**
     * Scales the type's base box by size, so at size 2 width and height are both doubled.
     */
    @Override
    public EntityDimensions getDimensions(Pose pose) {
        float scale = this.getSize();
        return super.getDimensions(pose).scale(scale);
    }

    /* =======================
       HIT LOGIC
       ======================= */

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity hit = result.getEntity();

        // The owner is never damaged by contact, and non-living hits do nothing.
        if (this.getOwner() == hit) return;

        if (hit instanceof LivingEntity living) {

            // Allies of a player owner are spared except in telekinesis mode, where the owner aims
            // deliberately.
            if (this.getOwner() instanceof Player player
                    && FirebrandEvents.isAlly(player, living)
                    && !isTelekinesis()) {
                return;
            }

            ParticleMethods.ParticlesBurst(
                    this.level(),
                    ParticleTypes.ENCHANTED_HIT,
                    this.getX(), this.getY(), this.getZ(),
                    3,
                    0.3);

            // Credited to the owner, like the gravity-well damage.
            hit.hurt(this.level().damageSources().mobProjectile(this, this.getOwner() instanceof LivingEntity owner ? owner : null), this.getDamage());
            super.onHitEntity(result);

        }

    }

    @Override
    public boolean canCollideWith(Entity entity) {

        // Only living entities other than the owner can collide, and a player owner's allies are
        // excluded unless telekinesis is on; everything else passes through.
        if (this.getOwner() == entity) return false;

        if (entity instanceof LivingEntity living) {

            if (this.getOwner() instanceof Player player
                    && FirebrandEvents.isAlly(player, living)
                    && !isTelekinesis()) {
                return false;
            }

            return super.canCollideWith(entity);
        }

        return false;
    }


    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Only a telekinetic singularity is destroyed by blocks. In other modes block hits are
        // ignored and the parent handling is not called.
        if (this.isTelekinesis()) {
            ParticleMethods.ParticlesBurst(
                    this.level(),
                    ParticleTypes.ENCHANTED_HIT,
                    this.getX(), this.getY(), this.getZ(),
                    3,
                    0.3);

            this.discard();
        }
    }

    /* =======================
       ANIMATION
       ======================= */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 4-tick transition that always loops IDLE.
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
    }

    private PlayState predicate(AnimationState<GeoAnimatable> animationState) {
        animationState.getController().setAnimation(RawAnimation.begin().then("IDLE", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /* =======================
       SYNCED DATA
       ======================= */

    private static final EntityDataAccessor<Float> DAMAGE =
            SynchedEntityData.defineId(SingularityEntity.class, EntityDataSerializers.FLOAT);

    private static final EntityDataAccessor<Boolean> ORBITING =
            SynchedEntityData.defineId(SingularityEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> TELEKINESIS =
            SynchedEntityData.defineId(SingularityEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Float> SIZE =
            SynchedEntityData.defineId(SingularityEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Defaults are damage 4, size 1 (an unscaled hitbox) and both modes off.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DAMAGE, 4.0F);
        builder.define(ORBITING, false);
        builder.define(TELEKINESIS, false);
        builder.define(SIZE, 1.0F);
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

    public void setDamage(float damage) {
        this.entityData.set(DAMAGE, damage);
    }

    public float getDamage() {
        return this.entityData.get(DAMAGE);
    }

    public void setSize(float size) {
        this.entityData.set(SIZE, size);
    }

    public float getSize() {
        return this.entityData.get(SIZE);
    }

    /**
     * Always reports not burning, whatever its actual fire state.
     */
    @Override
    public boolean isOnFire() {
        return false;
    }
}
