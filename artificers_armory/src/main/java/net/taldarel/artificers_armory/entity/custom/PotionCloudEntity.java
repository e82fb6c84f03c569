/*
 * Area effect entity. Each tick it moves by its motion and then damps that motion; on the server
 * it also calls gift, which spawns particles every tick and applies effects every twentieth tick.
 * gift reads size and purifying at each pulse, so setters called after spawning take effect from
 * the next pulse. None of the fields is saved.
 */
package net.taldarel.artificers_armory.entity.custom;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;

/**
 * A cloud that drifts off with its starting motion, slowing down as it goes, and gives its effects
 * to every living entity within `size` blocks of it once every 20 ticks, from its first tick until
 * its lifetime runs out. A purifying cloud gives no harmful effects and takes the harmful ones away.
 */
public class PotionCloudEntity extends Entity {
    /**
     * Stored as given; each pulse copies every instance before applying it.
     */
    private final List<MobEffectInstance> effects;
    @Nullable
    private LivingEntity owner;
    private int lifetime;
    private int age;
    private float size = 1.0F;
    private boolean purifying;

    public PotionCloudEntity(EntityType<? extends PotionCloudEntity> entityType, Level level) {
        // Used by the entity-type factory. It gives a 100-tick cloud with no effects and no
        // motion.
        this(entityType, null, Vec3.ZERO, level, 100, List.of());
    }

    public PotionCloudEntity(EntityType<? extends PotionCloudEntity> entityType, @Nullable LivingEntity owner, Vec3 motion,
                             Level level, int lifetime, List<MobEffectInstance> effects) {
        super(entityType, level);
        this.owner = owner;
        this.lifetime = lifetime;
        this.effects = effects;
        this.setDeltaMovement(motion);
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setPurifying(boolean purifying) {
        this.purifying = purifying;
    }

    @Override
    public void tick() {
        super.tick();
        // age advances only inside gift, so only the server counts toward lifetime and discards
        // the cloud.
        if (!this.level().isClientSide) gift();
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Motion falls to 80% each tick: a speed of 1.0 becomes 0.8, then 0.64 and so on, so the
        // total drift is at most five times the starting speed, since 1 / (1 - 0.8) = 5.
        this.setDeltaMovement(this.getDeltaMovement().scale(0.8));
        // With a lifetime of 100, the cloud pulses at ages 0, 20, 40, 60 and 80, five pulses in
        // all, and is removed on the tick age reaches 100.
        if (age >= lifetime) this.discard();
    }

    // Gives first where it was let out, then every 20 ticks wherever it has drifted.
    private void gift() {
        ParticleMethods.ParticlesAroundServerSide(this.level(), ParticleTypes.EFFECT, getX(), getY(), getZ(), 2, size);
        if (age++ % 20 == 0) {
            // The bounding box grows by size on every side, so the 1-block box with size 1 becomes
            // a 3-block cube.
            for (LivingEntity living : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(size))) {
                if (purifying) {
                    // The harmful effects are collected into a list first, because removing them
                    // while streaming the live effect map would change the map during iteration.
                    living.getActiveEffects().stream().map(MobEffectInstance::getEffect)
                            .filter(effect -> effect.value().getCategory() == MobEffectCategory.HARMFUL)
                            .toList().forEach(living::removeEffect);
                }
                for (MobEffectInstance effect : effects) {
                    if (!purifying || effect.getEffect().value().getCategory() != MobEffectCategory.HARMFUL) {
                        // Each target gets its own copy, so each target's duration counts down
                        // separately; owner may be null.
                        living.addEffect(new MobEffectInstance(effect), owner);
                    }
                }
            }
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
