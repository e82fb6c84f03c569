package net.taldarel.artificers_armory;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.client.renderers.NecromancyZombieRenderer;
import net.taldarel.artificers_armory.entity.client.renderers.SentryRenderer;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.particle.ModParticles;
import net.taldarel.artificers_armory.util.ModTags;
import net.taldarel.artificers_armory.util.event.OculusEvents;
import net.taldarel.artificers_armory.util.event.ResonanceOverlayEvents;
import net.taldarel.artificers_armory.util.event.SprigEvents;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import standin.Host;
import standin.Loader;

class StartTest {
    @BeforeAll
    static void start() {
        Loader.start();
    }

    @Test
    void everyDeferredEntryIsRegistered() {
        for (DeferredRegister<?> register : List.of(ModItems.ITEMS, ModBlocks.BLOCKS, ModEntities.ENTITY_TYPES, ModMobEffects.MOB_EFFECTS,
                ModParticles.PARTICLE_TYPES, ModComponents.COMPONENTS)) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(register.getRegistryKey().location());
            assertFalse(register.getEntries().isEmpty());
            for (DeferredHolder<?, ?> holder : register.getEntries())
                assertSame(holder.get(), registry.get(holder.getId()), holder.getId().toString());
        }
        assertEquals(ModItems.WRENCH.get(), BuiltInRegistries.ITEM.get(ArtificersArmory.prefix("wrench")));
    }

    @Test
    void livingEntityTypesHaveAttributes() {
        for (DeferredHolder<EntityType<?>, ? extends EntityType<?>> holder : ModEntities.ENTITY_TYPES.getEntries())
            if (holder.get().create(Host.server().overworld()) instanceof LivingEntity)
                assertTrue(DefaultAttributes.hasSupplier(holder.get()), holder.getId().toString());
    }

    @Test
    void enchantmentsAndTagsComeFromData() {
        Registry<Enchantment> enchantments = Loader.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        var electroCoil = enchantments.getHolderOrThrow(ModEnchantments.ELECTRO_COIL);
        assertTrue(electroCoil.is(ModTags.Enchantments.WRENCH_ALLOWED));
        assertFalse(electroCoil.is(ModTags.Enchantments.OCULUS_ALLOWED));
        assertTrue(enchantments.getHolder(ModEnchantments.GRIM_HARVEST).isPresent());
    }

    @Test
    void subscribersSitOnTheirBuses() {
        Map<String, List<Class<?>>> subscribers = Loader.subscribers();
        assertTrue(subscribers.get("GAME").containsAll(List.of(OculusEvents.class, SprigEvents.class)));
        assertTrue(subscribers.get("MOD").contains(ResonanceOverlayEvents.class));
        assertFalse(subscribers.get("GAME").contains(ResonanceOverlayEvents.class));
    }

    @Test
    void renderersAreRegistered() {
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        assertInstanceOf(SentryRenderer.class, renderers.get(ModEntities.SENTRY.get()));
        assertInstanceOf(NecromancyZombieRenderer.class, renderers.get(ModEntities.ZOMBIE_MINION.get()));
        assertInstanceOf(GeoEntityRenderer.class, renderers.get(ModEntities.BROOM.get()));
        for (var type : List.of(ModEntities.MANDRAKE, ModEntities.HOMING_ORB, ModEntities.ORB_SHIELD, ModEntities.DRUID_LEAF, ModEntities.WISP))
            assertNotNull(renderers.get(type.get()), type.getId().toString());
    }

    @Test
    void configHoldsItsDefaults() {
        assertEquals(10, Config.BROOM_COOLDOWN.get());
        assertTrue(Config.ENCHANT_TOOLTIPS.get());
        assertEquals(Config.NECROMANCY_BABIES.get(), Loader.configValues().get("artificers_armory:necromancyBabies"));
    }
}
