/*
 * An orb that circles its owner low as a moving shield. On each tick it destroys nearby End
 * Crystals, steers toward a moving point on a 1.5-block ring around the owner, and adds part of
 * the owner's own motion so it keeps pace. It then damages at most one nearby living entity that
 * is neither the owner nor, for a player owner, one of that player's allies. Terrain never stops
 * it, and it expires after 600 ticks with a particle burst. Damage is a float here, and
 * telekinesis adds knockback on contact and lets direct hits strike allies.
 */
package net.taldarel.artificers_armory.entity.custom.oculus;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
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

public class OrbShieldEntity extends AbstractHurtingProjectile implements GeoEntity {

    @Nullable
    private LivingEntity target;
    /**
     * Counts every tick whether orbiting or not.
     */
    private int life = 0;
    private float orbitAngle = 0f;

    public OrbShieldEntity(EntityType<? extends AbstractHurtingProjectile> entityType, Level level) {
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
     * Used as the ring radius in both modes.
     */
    private float orbitRadius = 1.5F;
    @Override
    public void tick() {
        // Crystals within 2 blocks of the bounding box take 1000 magic damage each tick.
        List<EndCrystal> crystals = this.level().getEntitiesOfClass(EndCrystal.class, this.getBoundingBox().inflate(2.0), c -> c.isAlive());
        for (EndCrystal crystal : crystals) {
            crystal.hurt(this.level().damageSources().magic(), 1000f);
        }

        // 2% drag before steering blends in.
        Vec3 velocity = this.getDeltaMovement().scale(0.98);

        if (this.getOwner() instanceof LivingEntity owner) {
            // The ring is centred at 10% of the owner's height, near the feet.
            Vec3 center = owner.position().add(0, owner.getBbHeight() * 0.1, 0);
            float radius = orbitRadius;
            float orbitSpeed = isOrbiting() ? 0.32F : 0.25F;
            float moveSpeed = isOrbiting() ? 0.22F : 0.35F;
            // A fixed 0.55 blend keeps only 45% of the old velocity each tick, so the shield
            // tracks its slot more tightly than the homing orb does.
            double turnRate = 0.55;
            double verticalBoost = isOrbiting() ? 0.15 : 0.10;
            orbitAngle += orbitSpeed;
            double x = center.x + Math.cos(orbitAngle) * radius;
            double z = center.z + Math.sin(orbitAngle) * radius;
            double y = center.y + Math.sin(orbitAngle * 0.5) * 0.15;
            Vec3 desiredPos = new Vec3(x, y, z);
            Vec3 toOrbit = desiredPos.subtract(this.position());
            double distance = toOrbit.length();
            // Speed rises with the distance from the ring slot, capped at +0.45. Not orbiting and
            // 2 blocks behind gives 0.35+0.36=0.71, and from 2.5 blocks onward it is 0.80.
            Vec3 desiredVel = toOrbit.normalize().scale(moveSpeed + Math.min(distance * 0.18, 0.45));
            Vec3 corrected = new Vec3(
                    desiredVel.x,
                    desiredVel.y + (center.y - this.getY()) * verticalBoost,
                    desiredVel.z
            );
            velocity = velocity.scale(1 - turnRate).add(corrected.scale(turnRate));
        }

        if (this.getOwner() != null) {
            // 35% of the owner's current motion is added, so the ring keeps up with a moving
            // owner. This applies to any owner, living or not.
            velocity = velocity.add(this.getOwner().getDeltaMovement().scale(0.35));
        }

        this.setDeltaMovement(velocity);
        // Contact is checked before the base tick moves the orb, so it uses this tick's starting
        // position.
        checkShieldCollision();

        life++;
        // Expiry discards the orb and returns before super.tick, so no hit is processed on that
        // tick.
        if (life > 600) {
            this.discard();
            ParticleMethods.ParticlesBurst(level(), ParticleTypes.ENCHANTED_HIT, getX(), getY(), getZ(), 3, .3);
            return;
        }

        super.tick();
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
            hit.hurt(this.level().damageSources().mobProjectile(this, this.getOwner() instanceof LivingEntity owner ? owner : null), getDamage());
            this.discard();
            super.onHitEntity(result);
        }
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        if (this.getOwner() == entity) return false;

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
        // Shield never detonates on terrain.
    }

    /**
     * Looks within 1.15 blocks of the bounding box for live entities other than the owner and
     * skips a player owner's allies. The first remaining entity takes magic damage and the loop
     * stops, so at most one entity is struck per tick.
     */
    private void checkShieldCollision() {
        double radius = 1.15;
        List<LivingEntity> entities = this.level().getEntitiesOfClass(
                LivingEntity.class,
                this.getBoundingBox().inflate(radius),
                entity -> entity != this.getOwner() && entity.isAlive()
        );
        for (LivingEntity living : entities) {
            if (this.getOwner() instanceof Player player && FirebrandEvents.isAlly(player, living)) {
                continue;
            }
            // Contact uses magic damage; a direct hit is a projectile hit in the owner's name.
            boolean damaged = living.hurt(this.level().damageSources().magic(), getDamage());
            // Knockback applies only when hurt reports that damage landed.
            if (damaged && isTelekinesis()) {
                // Horizontal push away from the orb with its height set to 0.35; scaled by 1.6,
                // that gives 0.56 upward.
                Vec3 knockback = living.position().subtract(this.position()).normalize();
                knockback = new Vec3(knockback.x, 0.35, knockback.z);
                living.setDeltaMovement(living.getDeltaMovement().add(knockback.scale(1.6)));
                // Marks the velocity change so it is sent to clients.
                living.hurtMarked = true;
            }
            // Stops after the first non-ally even when hurt returned false.
            break;
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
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
     * Float damage, default 4.0, passed straight to both contact and direct-hit damage.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.defineId(OrbShieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> ORBITING = SynchedEntityData.defineId(OrbShieldEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> TELEKINESIS = SynchedEntityData.defineId(OrbShieldEntity.class, EntityDataSerializers.BOOLEAN);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DAMAGE, 4.0f);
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

    public void setDamage(float value) {
        this.entityData.set(DAMAGE, value);
    }

    public float getDamage() {
        return this.entityData.get(DAMAGE);
    }

}
