// Stand-in for Minecraft 1.21.1's SimpleParticleType (ctor public as NeoForge makes it): only what this mod calls, with plain behaviour.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
