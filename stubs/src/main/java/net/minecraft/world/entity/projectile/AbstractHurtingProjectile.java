// Stand-in for Minecraft 1.21.1's AbstractHurtingProjectile: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;

// Flies straight: each tick it hits what lies on its move, moves, then speeds up along its motion
// (accelerationPower) and loses speed by the inertia. Discarded once its owner has been removed.
public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        Entity owner = getOwner();
        if (!level().isClientSide && owner != null && owner.isRemoved()) {
            discard();
            return;
        }
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (isRemoved()) return;
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion);
        float inertia = isInWater() ? 0.8F : getInertia();
        setDeltaMovement(motion.add(motion.normalize().scale(accelerationPower)).scale(inertia));
        setPos(next);
    }

    @Nullable
    protected ParticleOptions getTrailParticle() {
        return ParticleTypes.SMOKE;
    }

    protected float getInertia() {
        return 0.95F;
    }

    @Override
    public boolean isPickable() {
        return true;
    }
}
