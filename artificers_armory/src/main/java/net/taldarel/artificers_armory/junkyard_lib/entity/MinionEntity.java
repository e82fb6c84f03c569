/*
 * Gives tamable summons a shared life cycle. Adding the entity to a level sends a particle puff
 * and plays a sound. An optional countdown runs on the server only, and at zero it puffs again and
 * discards the entity. The remaining lifespan is saved to NBT, so a reload resumes the count
 * instead of restarting or dropping it.
 */
package net.taldarel.artificers_armory.junkyard_lib.entity;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;

/**
 * A summoned helper that does not breed. It arrives with its summon particles and sound, and
 * when a lifespan is set it leaves the same way once that many ticks have passed.
 */
public abstract class MinionEntity extends TamableAnimal {
    private final ParticleOptions summonParticle;
    private final ParticleOptions despawnParticle;
    private final SoundEvent summonSound;
    // Ticks left to live; 0 means no limit.
    private int lifespan;

    protected MinionEntity(EntityType<? extends TamableAnimal> entityType, Level level,
                           ParticleOptions summonParticle, ParticleOptions despawnParticle, SoundEvent summonSound) {
        super(entityType, level);
        this.summonParticle = summonParticle;
        this.despawnParticle = despawnParticle;
        this.summonSound = summonSound;
    }

    /**
     * Zero or a negative value means no limit, because tick only counts down while the value is
     * positive; 200 makes the minion leave 200 server ticks (ten seconds) later.
     */
    public void setLifespan(int ticks) {
        this.lifespan = ticks;
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        puff(summonParticle);
    }

    @Override
    public void tick() {
        super.tick();
        // Pre-decrement: with lifespan 1 the next server tick brings it to 0 and despawns; the
        // client never counts, so the server alone decides.
        if (!level().isClientSide && lifespan > 0 && --lifespan == 0) {
            puff(despawnParticle);
            discard();
        }
    }

    private void puff(ParticleOptions particle) {
        // Both calls do nothing on the client.
        ParticleMethods.ParticlesAroundServerSide(level(), particle, getX(), getY() + getBbHeight() / 2, getZ(), 10, 0.5);
        playSound(summonSound, 1.0F, 1.0F);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Rejecting all food, together with the null offspring below, keeps the minion from
        // breeding.
        return false;
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Lifespan", lifespan);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key reads 0, which means no limit.
        lifespan = tag.getInt("Lifespan");
    }
}
