// Stand-in for Minecraft 1.21.1's Biome: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.biome;

public final class Biome {
    private final float baseTemperature;

    // Stand-in constructor.
    public Biome(float baseTemperature) { this.baseTemperature = baseTemperature; }

    public float getBaseTemperature() { return baseTemperature; }
}
