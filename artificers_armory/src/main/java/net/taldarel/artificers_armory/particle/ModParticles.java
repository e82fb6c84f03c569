/*
 * Registers four particle types for the mod through a NeoForge DeferredRegister. Each is a
 * SimpleParticleType, which takes no extra options, built by its supplier only when registration
 * runs.
 */
package net.taldarel.artificers_armory.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.ArtificersArmory;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, ArtificersArmory.MOD_ID);

    /**
     * false is the overrideLimiter flag, so the client may drop these particles under its particle
     * setting or when they are far from the camera.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LEAF = PARTICLE_TYPES.register("leaf", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> NETHER_LEAF = PARTICLE_TYPES.register("nether_leaf", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> END_LEAF = PARTICLE_TYPES.register("end_leaf", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DRUID = PARTICLE_TYPES.register("druid", () -> new SimpleParticleType(false));
}
