// Stand-in for Minecraft 1.21.1's FeatureConfiguration: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
