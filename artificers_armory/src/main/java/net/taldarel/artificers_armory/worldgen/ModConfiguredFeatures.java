/*
 * Defines a world-generation feature that scatters wild mandrake blocks in small patches. A
 * registry key names the feature, and bootstrap builds its configuration and registers it under
 * that key through the given bootstrap context.
 */
package net.taldarel.artificers_armory.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.taldarel.artificers_armory.block.ModBlocks;

public class ModConfiguredFeatures {
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_MANDRAKE = ResourceKey.create(
            Registries.CONFIGURED_FEATURE,
            ResourceLocation.fromNamespaceAndPath("artificers_armory", "patch_mandrake")
    );

    public static void bootstrap(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // Each placement uses the block's default state, supplied by a simple provider.
        var mandrake = new SimpleBlockConfiguration(BlockStateProvider.simple(ModBlocks.WILD_MANDRAKE.get()));
        // Makes 3 placement attempts, each offset up to 4 blocks horizontally and 2 vertically
        // from the origin; onlyWhenEmpty skips any position that is not air, so existing blocks
        // are never replaced.
        RandomPatchConfiguration configuration = new RandomPatchConfiguration(
                3, 4, 2, PlacementUtils.onlyWhenEmpty(Feature.SIMPLE_BLOCK, mandrake)
        );
        // Wraps the patch configuration in the flower feature type, then binds the result to
        // PATCH_MANDRAKE.
        context.register(PATCH_MANDRAKE, new ConfiguredFeature<>(Feature.FLOWER, configuration));
    }
}
