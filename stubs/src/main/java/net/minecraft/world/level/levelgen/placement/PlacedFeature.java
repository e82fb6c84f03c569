// Stand-in for Minecraft 1.21.1's PlacedFeature: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

// Placement modifiers are not kept: world generation is not rebuilt.
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
}
