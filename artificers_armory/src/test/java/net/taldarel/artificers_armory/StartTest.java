/*
 * Smoke tests over the mod's registration. They check the deferred registers against the built-in
 * registries, living entity types against the default attribute table, and enchantments and tags
 * against loaded data. They also check every entity type against the renderer map and draw each
 * one once. All tests rely on the state Loader.start sets up in start.
 */
package net.taldarel.artificers_armory;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.client.renderers.*;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.particle.ModParticles;
import net.taldarel.artificers_armory.util.ModTags;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import standin.Host;
import standin.Loader;

class StartTest {
    /**
     * Casts the entity to the renderer's type so that a renderer taken from a wildcard map can be
     * called. The buffer source answers null for every render type, and yaw, partial tick and
     * light are all zero.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> void render(EntityRenderer<T> renderer, Entity entity) {
        renderer.render((T) entity, 0, 0, new PoseStack(), type -> null, 0);
    }

    /**
     * Runs once before any test. JUnit requires a static method here under its default lifecycle,
     * and the tests rely on the registries and data Loader.start sets up.
     */
    @BeforeAll
    static void start() {
        Loader.start();
    }

    @Test
    void everyDeferredEntryIsRegistered() {
        // Covers six registers; for each one, the live registry is found by the location of the
        // register's key.
        for (DeferredRegister<?> register : List.of(ModItems.ITEMS, ModBlocks.BLOCKS, ModEntities.ENTITY_TYPES, ModMobEffects.MOB_EFFECTS,
                ModParticles.PARTICLE_TYPES, ModComponents.COMPONENTS)) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(register.getRegistryKey().location());
            // An empty register would pass the loop with nothing checked.
            assertFalse(register.getEntries().isEmpty());
            // assertSame demands the very object registered under the holder's id, not merely an
            // equal one; the id serves as the failure message.
            for (DeferredHolder<?, ?> holder : register.getEntries())
                assertSame(holder.get(), registry.get(holder.getId()), holder.getId().toString());
        }
        // One item is looked up by an id built with prefix, so the register's names and that
        // helper must agree.
        assertEquals(ModItems.WRENCH.get(), BuiltInRegistries.ITEM.get(ArtificersArmory.prefix("wrench")));
    }

    @Test
    void livingEntityTypesHaveAttributes() {
        // Only types whose created instance is a LivingEntity are checked; if create returns null,
        // instanceof is false and the type is skipped.
        for (DeferredHolder<EntityType<?>, ? extends EntityType<?>> holder : ModEntities.ENTITY_TYPES.getEntries())
            if (holder.get().create(Host.server().overworld()) instanceof LivingEntity)
                assertTrue(DefaultAttributes.hasSupplier(holder.get()), holder.getId().toString());
    }

    @Test
    void enchantmentsAndTagsComeFromData() {
        // Enchantments are read from Loader.registryAccess rather than BuiltInRegistries, since
        // they come from data.
        Registry<Enchantment> enchantments = Loader.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // getHolderOrThrow throws if electro_coil is absent. The tag checks then need it in the
        // wrench tag and out of the oculus tag, and grim_harvest only needs to be present.
        var electroCoil = enchantments.getHolderOrThrow(ModEnchantments.ELECTRO_COIL);
        assertTrue(electroCoil.is(ModTags.Enchantments.WRENCH_ALLOWED));
        assertFalse(electroCoil.is(ModTags.Enchantments.OCULUS_ALLOWED));
        assertTrue(enchantments.getHolder(ModEnchantments.GRIM_HARVEST).isPresent());
    }

    @Test
    void everyEntityTypeHasItsRendererAndDraws() {
        // The map is built from a fresh context, and each entity type must map to exactly the
        // listed renderer class.
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        Map<DeferredHolder<EntityType<?>, ?>, Class<?>> expected = Map.ofEntries(
                Map.entry(ModEntities.SENTRY, SentryRenderer.class), Map.entry(ModEntities.HOVER_SENTRY, HoverSentryRenderer.class),
                Map.entry(ModEntities.MOBILE_GEAR, MobileGearRenderer.class), Map.entry(ModEntities.ELECTRO_COIL, ElectroCoilRenderer.class),
                Map.entry(ModEntities.REDSTONE_LASER, RedstoneLaserRenderer.class), Map.entry(ModEntities.HOMING_ORB, HomingOrbRenderer.class),
                Map.entry(ModEntities.SINGULARITY, SingularityRenderer.class), Map.entry(ModEntities.ORB_SHIELD, OrbShieldRenderer.class),
                Map.entry(ModEntities.DRUID_LEAF, DruidLeafRenderer.class), Map.entry(ModEntities.DRUID_THORN, DruidThornRenderer.class),
                Map.entry(ModEntities.DRUID_BUSH, DruidPlantRenderer.class), Map.entry(ModEntities.DRUID_SPROUT, DruidPlantRenderer.class),
                Map.entry(ModEntities.DRUID_ROOTS, DruidPlantRenderer.class), Map.entry(ModEntities.MANDRAKE, MandrakeRenderer.class),
                Map.entry(ModEntities.WISP, WispRenderer.class), Map.entry(ModEntities.CENSER_GOLEM, CenserGolemRenderer.class),
                Map.entry(ModEntities.ZOMBIE_MINION, NecromancyZombieRenderer.class), Map.entry(ModEntities.DROWNED_MINION, NecromancyDrownedRenderer.class),
                Map.entry(ModEntities.SKELETON_MINION, NecromancySkeletonRenderer.class), Map.entry(ModEntities.STRAY_MINION, NecromancyStrayRenderer.class),
                Map.entry(ModEntities.WITHER_SKELETON_MINION, NecromancyWitherSkeletonRenderer.class),
                Map.entry(ModEntities.BROOM, GeoEntityRenderer.class), Map.entry(ModEntities.LOST_FAMILIAR, GeoEntityRenderer.class),
                Map.entry(ModEntities.POTION_CLOUD_ENTITY, NoopRenderer.class), Map.entry(ModEntities.SKELETON_PRIEST, NoopRenderer.class),
                Map.entry(ModEntities.FAMILIAR, NoopRenderer.class), Map.entry(ModEntities.PLAGUE_RAT, NoopRenderer.class));
        // Equal sizes make any entity type missing from the list fail, and Map.ofEntries throws on
        // a repeated key, so each holder is listed once.
        assertEquals(ModEntities.ENTITY_TYPES.getEntries().size(), expected.size());
        // Compares Class objects by identity, so a subclass of the listed renderer also fails.
        expected.forEach((type, renderer) -> assertSame(renderer, renderers.get(type.get()).getClass(), type.getId().toString()));
        // Drawing one of each reads the art its renderer names.
        ServerLevel level = Host.server().overworld();
        for (DeferredHolder<EntityType<?>, ? extends EntityType<?>> holder : ModEntities.ENTITY_TYPES.getEntries()) {
            Entity entity = holder.get().create(level);
            // Fails with the type's id if drawing a freshly created instance throws.
            assertDoesNotThrow(() -> render(renderers.get(holder.get()), entity), holder.getId().toString());
        }
    }
}
