// Stand-in for Minecraft 1.21.1's PlacementUtils: only what this mod calls, with plain behaviour.
package net.minecraft.data.worldgen.placement;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class PlacementUtils {
    // The "only in air" filter is not kept: placement is not rebuilt.
    public static <FC extends FeatureConfiguration, F extends Feature<FC>> Holder<PlacedFeature> onlyWhenEmpty(F feature, FC config) {
        return Holder.direct(new PlacedFeature(Holder.direct(new ConfiguredFeature<>(feature, config))));
    }
}
