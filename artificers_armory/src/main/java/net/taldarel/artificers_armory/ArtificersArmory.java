/*
 * Mod entry point. The constructor hands every deferred register, the spawn-placement listeners
 * and the common config to the loader, then hooks a post-tick listener on the game bus that drives
 * a small delayed-task queue. Tasks enter through queueServerWork from any thread and wait in a
 * concurrent queue with a tick countdown; onServerTick counts them down and runs the ones that
 * reach zero. The nested client class is loaded only on the physical client. It wires item
 * properties at setup and binds a renderer to each registered entity type.
 */
package net.taldarel.artificers_armory;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ModEntitySpawnPlacements;
import net.taldarel.artificers_armory.entity.client.models.BroomModel;
import net.taldarel.artificers_armory.entity.client.models.LostFamiliarModel;
import net.taldarel.artificers_armory.entity.client.renderers.*;
import net.taldarel.artificers_armory.item.ModItemProperties;
import net.taldarel.artificers_armory.item.ModItems;
import net.taldarel.artificers_armory.magic.brewing.ModPotions;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantmentEffects;
import net.taldarel.artificers_armory.particle.ModParticles;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mod(ArtificersArmory.MOD_ID)
public class ArtificersArmory {
    /**
     * Namespace for every registry entry, the logger and prefix, so renaming it changes every id
     * the mod registers.
     */
    public static final String MOD_ID = "artificers_armory";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    // Each entry holds a task and the server ticks it still waits.
    private static final Queue<AbstractMap.SimpleEntry<Runnable, Integer>> WORK_QUEUE = new ConcurrentLinkedQueue<>();

    /**
     * Called by the loader. DeferredRegister entries are created only when the mod bus fires its
     * registry events, so each register has to be attached here, before those events run.
     */
    public ArtificersArmory(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModMobEffects.MOB_EFFECTS.register(modEventBus);
        ModEnchantmentEffects.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);
        ModComponents.COMPONENTS.register(modEventBus);
        ModPotions.register(modEventBus);
        // Registers the class itself, so its static @SubscribeEvent methods listen on the mod bus.
        modEventBus.register(ModEntitySpawnPlacements.class);
        // Config values can be read only after the loader has loaded this COMMON file.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Tick events fire on the game bus, not the mod bus; Post runs after the server's own tick
        // work.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, ArtificersArmory::onServerTick);
    }

    /**
     * Builds an id in this mod's namespace; for example, prefix("wisp") gives
     * artificers_armory:wisp.
     */
    public static ResourceLocation prefix(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    // Runs the task on the server thread after the given number of ticks; 0 or less means the next tick.
    public static void queueServerWork(int ticks, Runnable action) {
        // The concurrent queue lets callers on any thread add entries while the server thread
        // iterates it. Example: with ticks 3 the count drops to 2, 1 and then 0, so the task runs
        // on the third server tick after the call; with ticks 1 it runs on the next tick.
        WORK_QUEUE.add(new AbstractMap.SimpleEntry<>(action, ticks));
    }

    /**
     * On every post tick, each waiting entry loses one tick, and the entries at zero or below are
     * collected, removed and then run in queue order. Work that a due task queues is first counted
     * down on the following tick.
     */
    private static void onServerTick(ServerTickEvent.Post event) {
        List<AbstractMap.SimpleEntry<Runnable, Integer>> due = new ArrayList<>();
        for (AbstractMap.SimpleEntry<Runnable, Integer> work : WORK_QUEUE) {
            work.setValue(work.getValue() - 1);
            if (work.getValue() <= 0) due.add(work);
        }
        // Due entries are removed before they run, so a task that calls queueServerWork adds a
        // fresh entry instead of being dropped along with its old one.
        WORK_QUEUE.removeAll(due);
        due.forEach(work -> work.getKey().run());
    }

    @EventBusSubscriber(modid = MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Setup events run in parallel across mods, so enqueueWork defers the item-property
            // registration to the main thread, after this event.
            event.enqueueWork(ModItemProperties::addCustomItemProperties);
        }

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Binds each entity type to the renderer factory the client uses when it builds
            // renderers; each type the client may render needs an entry here.
            event.registerEntityRenderer(ModEntities.SENTRY.get(), SentryRenderer::new);
            event.registerEntityRenderer(ModEntities.HOVER_SENTRY.get(), HoverSentryRenderer::new);
            event.registerEntityRenderer(ModEntities.MOBILE_GEAR.get(), MobileGearRenderer::new);
            event.registerEntityRenderer(ModEntities.ELECTRO_COIL.get(), ElectroCoilRenderer::new);
            event.registerEntityRenderer(ModEntities.REDSTONE_LASER.get(), RedstoneLaserRenderer::new);
            event.registerEntityRenderer(ModEntities.HOMING_ORB.get(), HomingOrbRenderer::new);
            event.registerEntityRenderer(ModEntities.SINGULARITY.get(), SingularityRenderer::new);
            event.registerEntityRenderer(ModEntities.ORB_SHIELD.get(), OrbShieldRenderer::new);
            event.registerEntityRenderer(ModEntities.DRUID_LEAF.get(), DruidLeafRenderer::new);
            event.registerEntityRenderer(ModEntities.DRUID_THORN.get(), DruidThornRenderer::new);
            // The bush, sprout and root types share one renderer class.
            event.registerEntityRenderer(ModEntities.DRUID_BUSH.get(), DruidPlantRenderer::new);
            event.registerEntityRenderer(ModEntities.DRUID_SPROUT.get(), DruidPlantRenderer::new);
            event.registerEntityRenderer(ModEntities.DRUID_ROOTS.get(), DruidPlantRenderer::new);
            event.registerEntityRenderer(ModEntities.MANDRAKE.get(), MandrakeRenderer::new);
            event.registerEntityRenderer(ModEntities.WISP.get(), WispRenderer::new);
            event.registerEntityRenderer(ModEntities.CENSER_GOLEM.get(), CenserGolemRenderer::new);
            event.registerEntityRenderer(ModEntities.ZOMBIE_MINION.get(), NecromancyZombieRenderer::new);
            event.registerEntityRenderer(ModEntities.DROWNED_MINION.get(), NecromancyDrownedRenderer::new);
            event.registerEntityRenderer(ModEntities.SKELETON_MINION.get(), NecromancySkeletonRenderer::new);
            event.registerEntityRenderer(ModEntities.STRAY_MINION.get(), NecromancyStrayRenderer::new);
            event.registerEntityRenderer(ModEntities.WITHER_SKELETON_MINION.get(), NecromancyWitherSkeletonRenderer::new);
            // Geckolib types need no renderer subclass here: a GeoEntityRenderer is built around
            // each entity's model.
            event.registerEntityRenderer(ModEntities.BROOM.get(), context -> new GeoEntityRenderer<>(context, new BroomModel()));
            event.registerEntityRenderer(ModEntities.LOST_FAMILIAR.get(), context -> new GeoEntityRenderer<>(context, new LostFamiliarModel()));
            // These four types are bound to NoopRenderer, which draws no model for them.
            event.registerEntityRenderer(ModEntities.POTION_CLOUD_ENTITY.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.SKELETON_PRIEST.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.FAMILIAR.get(), NoopRenderer::new);
            event.registerEntityRenderer(ModEntities.PLAGUE_RAT.get(), NoopRenderer::new);
        }
    }
}
