/*
 * A homing leaf projectile that sets its own velocity each tick before the base projectile tick
 * moves it. Velocity is damped and nudged sideways, then blended toward the current target. When
 * no target is held or it has died, the nearest eligible Monster is chosen. With no target, the
 * leaf circles its living owner instead. Hits on living non-allies deal the synced DAMAGE value as
 * cactus damage and remove the leaf; blocks are passed through, and the leaf lives at most 200
 * ticks.
 */
package net.taldarel.artificers_armory.entity.custom.druid;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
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

public class DruidLeafEntity extends AbstractHurtingProjectile implements GeoEntity {

    /**
     * Set by setTarget or found by findTarget, and kept with no range check until it dies, so a
     * set target may be any living entity.
     */
    @Nullable
    private LivingEntity target;
    private int life;

    public DruidLeafEntity(EntityType<? extends AbstractHurtingProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Nullable
    protected ParticleOptions getTrailParticle() {
        return null;
    }

    private float orbitAngle;
    /**
     * Orbit radius around the owner in blocks. orbitAngle advances 0.25 radians per tick, so one
     * lap takes about 25 ticks.
     */
    private float orbitRadius = 1.5f;

    @Override
    public void tick() {

        // --- Base motion ---
        Vec3 velocity = this.getDeltaMovement();
        velocity = velocity.scale(0.98);

        // Subtle horizontal drift
        Vec3 driftDir = new Vec3(-velocity.z, 0, velocity.x);
        if (driftDir.lengthSqr() > 0.0001) {
            velocity = velocity.add(driftDir.normalize().scale(0.02));
        }

        // --- Target acquisition ---
        if (target == null || !target.isAlive()) {
            target = findTarget();
        }

        if (target != null) {
            // ===== CHASE MODE =====
            Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.6, 0);
            Vec3 toTarget = targetPos.subtract(this.position());

            double distance = toTarget.length();
            Vec3 desiredDir = toTarget.normalize();

            double speed = 0.5;

            // Turning sharpens as the leaf closes in: at 10 blocks the value is 0.1 + 0.05 = 0.15,
            // and at 2 blocks it is 0.1 + 0.25 = 0.35. Past 10 blocks it falls below 0.15 and is
            // clamped up. The 0.6 cap is only reached under 1 block, where the snap branch applies
            // anyway.
            double turnStrength = 0.1 + (0.5 / Math.max(distance, 0.5));
            turnStrength = Mth.clamp(turnStrength, 0.15, 0.6);

            // Inside 1.5 blocks nothing is blended: the velocity becomes exactly 0.5 toward a
            // point 60% up the target's height.
            if (distance < 1.5) {
                // Snap + lock directly onto target
                velocity = desiredDir.scale(speed);
            } else {
                Vec3 desiredVel = desiredDir.scale(speed);

                // Linear blend: with turnStrength 0.15 the leaf keeps 85% of its velocity and
                // takes 15% of the desired 0.5-speed vector.
                velocity = velocity
                        .scale(1 - turnStrength)
                        .add(desiredVel.scale(turnStrength));
            }

        } else if (this.getOwner() instanceof LivingEntity owner) {
            // ===== RETURN / ORBIT MODE =====
            Vec3 center = owner.position().add(0, owner.getBbHeight() * 0.85, 0);

            orbitAngle += 0.25f;

            double x = center.x + Math.cos(orbitAngle) * orbitRadius;
            double z = center.z + Math.sin(orbitAngle) * orbitRadius;
            // The bob uses half the angle rate, so one up-and-down cycle spans two laps.
            double y = center.y + Math.sin(orbitAngle * 0.5) * 0.15; // subtle sync wave

            Vec3 targetPos = new Vec3(x, y, z);

            Vec3 toTarget = targetPos.subtract(this.position());

            // Desired direction
            Vec3 desiredVel = toTarget.normalize().scale(0.35);

            // Add vertical correction towards the orbit center height
            double targetY = center.y;
            // Pulls toward the centre height, not the bobbing point: a leaf 2 blocks below adds
            // 0.2 to the desired vertical speed.
            double yDiff = targetY - this.getY();

            double verticalStrength = 0.1;
            desiredVel = new Vec3(
                    desiredVel.x,
                    desiredVel.y + yDiff * verticalStrength,
                    desiredVel.z
            );

            // Smooth convergence
            double turnStrength = 0.25;

            // A fixed 0.25 blend makes the leaf trail its orbit point rather than jump to it.
            velocity = velocity
                    .scale(1 - turnStrength)
                    .add(desiredVel.scale(turnStrength));
        }

        // Apply motion
        this.setDeltaMovement(velocity);

        // Lifetime
        life++;
        // The check comes before super.tick(), so on the discarding tick the leaf neither moves
        // nor hits anything. super.tick() must also follow setDeltaMovement, because it moves the
        // leaf using that velocity.
        if (life > 200) {
            this.discard();
            return;
        }

        super.tick();
    }

    private LivingEntity findTarget() {
        double radius = 8.0;

        // The box is the leaf's box grown 8 blocks each way, so its corners reach farther than 8.
        // Only living Monsters that are neither the owner nor allies of a player owner qualify.
        List<LivingEntity> entities = level().getEntitiesOfClass(
                LivingEntity.class,
                this.getBoundingBox().inflate(radius),
                e -> e != getOwner()
                        && e.isAlive()
                        && !(this.getOwner() instanceof Player owner &&
                        FirebrandEvents.isAlly(owner, e))
                        && e instanceof Monster
        );

        // Picks the nearest by squared distance, or null when nothing qualifies, which sends the
        // leaf into orbit mode.
        return entities.stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(this)))
                .orElse(null);
    }

    public void shootFromRotation(Vec3 direction, float speed) {
        this.setDeltaMovement(direction.normalize().scale(speed));
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        Entity entity = hitResult.getEntity();

        if (getOwner() == entity) return;

        if (entity instanceof LivingEntity living) {
            if (this.getOwner() instanceof Player owner &&
                    FirebrandEvents.isAlly(owner, living)) {
                return;
            }

            // Entities that are not living are ignored here, and the leaf keeps flying.
            entity.hurt(this.level().damageSources().cactus(), this.getDamage());
            this.discard();
            super.onHitEntity(hitResult);
        }
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        if (getOwner() == entity) return false;

        if (entity instanceof LivingEntity living) {
            if (this.getOwner() instanceof Player owner &&
                    FirebrandEvents.isAlly(owner, living)) {
                return false;
            }
            return super.canCollideWith(entity);
        }

        return false; // ignore everything else
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        // Passes through blocks
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
    }

    private PlayState predicate(AnimationState<GeoAnimatable> geoAnimatableAnimationState) {
        // Sets the looping MOVE animation on every evaluation; 4 is the controller's transition
        // time in ticks.
        geoAnimatableAnimationState.getController().setAnimation(RawAnimation.begin().then("MOVE", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    private static final EntityDataAccessor<Integer> DAMAGE =
            SynchedEntityData.defineId(DruidLeafEntity.class, EntityDataSerializers.INT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Damage defaults to 4 until setDamage is called; being synced, both sides read the same
        // value.
        builder.define(DAMAGE, 4);
    }

    public void setDamage(int damage) {
        this.entityData.set(DAMAGE, damage);
    }

    public int getDamage() {
        return this.entityData.get(DAMAGE);
    }

    @Override
    public boolean isOnFire() {
        // Always reports not burning, whatever fire ticks the entity has.
        return false;
    }

}
