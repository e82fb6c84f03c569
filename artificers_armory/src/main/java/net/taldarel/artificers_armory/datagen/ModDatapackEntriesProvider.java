/*
 * A data generator provider that writes built-in datapack entries for three registries: configured
 * features, placed features and biome modifiers. Each registry is filled by its own bootstrap
 * callback through the shared BUILDER.
 */
package net.taldarel.artificers_armory.datagen;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.DatapackBuiltinEntriesProvider;
import net.minecraftforge.registries.ForgeRegistries;
import net.taldarel.artificers_armory.worldgen.ModBiomeModifiers;
import net.taldarel.artificers_armory.worldgen.ModConfiguredFeatures;
import net.taldarel.artificers_armory.worldgen.ModPlacedFeatures;

public class ModDatapackEntriesProvider extends DatapackBuiltinEntriesProvider {

    /**
     * Each m_254916_ call pairs a registry key with the bootstrap method that fills that registry.
     */
    public static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
            .m_254916_(Registries.f_256911_, ModConfiguredFeatures::bootstrap)
            .m_254916_(Registries.f_256988_, ModPlacedFeatures::bootstrap)
            .m_254916_(ForgeRegistries.Keys.BIOME_MODIFIERS, ModBiomeModifiers::bootstrap);

    public ModDatapackEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // The mod id set limits which namespaces' entries this provider writes out.
        super(output, registries, BUILDER, Set.of("artificers_armory"));
    }
}
