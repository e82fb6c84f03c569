// Stand-in for Minecraft 1.21.1's ParticleTypes: only what this mod calls, with plain behaviour.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType CLOUD = register("cloud", false);
    public static final SimpleParticleType EFFECT = register("effect", false);
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", true);
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit", false);
    public static final SimpleParticleType FALLING_WATER = register("falling_water", false);
    public static final SimpleParticleType FIREWORK = register("firework", false);
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", false);
    public static final SimpleParticleType MYCELIUM = register("mycelium", false);
    public static final SimpleParticleType PORTAL = register("portal", false);
    public static final SimpleParticleType SMOKE = register("smoke", false);
    public static final SimpleParticleType SONIC_BOOM = register("sonic_boom", true);
    public static final SimpleParticleType SOUL = register("soul", false);
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame", false);
    public static final SimpleParticleType SPLASH = register("splash", false);

    /**
     * The limiter flag goes to a ParticleType constructor here that keeps nothing, so it can't be
     * read back as with the real getOverrideLimiter.
     */
    private static SimpleParticleType register(String name, boolean overrideLimiter) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(overrideLimiter));
    }
}
