// Stand-in for Minecraft 1.21.1's Feature: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

// World generation is not rebuilt: a feature is only a registered name for its configuration type.
public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<RandomPatchConfiguration> FLOWER = register("flower", new Feature<>() {});
    public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = register("simple_block", new Feature<>() {});

    private static <C extends FeatureConfiguration, F extends Feature<C>> F register(String name, F feature) {
        return Registry.register(BuiltInRegistries.FEATURE, name, feature);
    }
}
