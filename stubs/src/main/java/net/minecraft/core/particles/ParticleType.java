// Stand-in for Minecraft 1.21.1's ParticleType: only what this mod calls, with plain behaviour.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {
    }
}
