// Stand-in for Minecraft 1.21.1's SimpleBlockConfiguration: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record SimpleBlockConfiguration(BlockStateProvider toPlace) implements FeatureConfiguration {
}
