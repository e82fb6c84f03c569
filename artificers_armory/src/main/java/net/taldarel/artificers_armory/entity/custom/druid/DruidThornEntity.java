/*
 * A short-range thorn projectile that flies straight along the velocity given by shootFromRotation
 * and lasts at most eleven ticks. It passes through blocks. It never collides with its owner, with
 * allies of a player owner, or with non-living entities. On hitting any other living entity it
 * deals the synced DAMAGE value as cactus damage and is removed. A looping GeckoLib MOVE animation
 * plays throughout.
 */
package net.taldarel.artificers_armory.entity.custom.druid;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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

public class DruidThornEntity extends AbstractHurtingProjectile implements GeoEntity {

    public DruidThornEntity(EntityType<? extends AbstractHurtingProjectile> entityType, Level level) {
        super(entityType, level);
    }

    @Nullable
    protected ParticleOptions getTrailParticle() {
        return null;
    }

    private int life;

    @Override
    public void tick() {
        // The base tick runs before the age check, so the thorn still moves and can hit on the
        // tick it is discarded.
        super.tick();

        // Short lifetime
        ++this.life;

        // life reaches 11 on the eleventh tick, giving at most eleven ticks of movement.
        if (this.life > 10) {
            this.discard();
        }
    }

    public void shootFromRotation(Vec3 direction, float speed) {
        // Only speed sets the magnitude; the direction's length is discarded by normalizing.
        this.setDeltaMovement(direction.normalize().scale(speed));
    }

    @Override
    protected void onHitEntity(EntityHitResult entityHitResult) {
        Entity entity = entityHitResult.getEntity();

        if (this.getOwner() == entity) {
            return;
        }

        if (entity instanceof LivingEntity living) {

            // Skip ally
            if (this.getOwner() instanceof Player owner &&
                    FirebrandEvents.isAlly(owner, living)) {
                return;
            }

            // Uses the synced DAMAGE value, 4 unless setDamage was called.
            entity.hurt(this.level().damageSources().cactus(), this.getDamage());

            this.discard();
            super.onHitEntity(entityHitResult);
        }

        // IGNORE everything else (no discard)
    }

    @Override
    public boolean canCollideWith(Entity entity) {
        // Applies the same owner and ally exclusions as onHitEntity, and only living entities can
        // collide.
        if (this.getOwner() == entity) {
            return false;
        }

        if (entity instanceof LivingEntity living) {

            // Ignore allies entirely
            if (this.getOwner() instanceof Player owner &&
                    FirebrandEvents.isAlly(owner, living)) {
                return false;
            }

            return super.canCollideWith(entity);
        }

        return false; // ignore everything else
    }

    @Override
    protected void onHitBlock(BlockHitResult blockHitResult) {

    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 4, this::predicate));
    }

    private PlayState predicate(AnimationState<GeoAnimatable> geoAnimatableAnimationState) {
        // Sets the looping MOVE animation each time the controller evaluates; 4 is the transition
        // time in ticks.
        geoAnimatableAnimationState.getController().setAnimation(RawAnimation.begin().then("MOVE", Animation.LoopType.LOOP));

        return PlayState.CONTINUE;
    }

    private AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    private static final EntityDataAccessor<Integer> DAMAGE =
            SynchedEntityData.defineId(DruidThornEntity.class, EntityDataSerializers.INT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default 4, held in synced entity data so both sides read the same value.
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
