/*
 * Registers on the mod bus an attribute set for each custom entity type and a spawn placement rule
 * for the lost familiar. A nested client-only subscriber hooks the layer definition event.
 */
package net.taldarel.artificers_armory.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;
import net.taldarel.artificers_armory.entity.custom.FamiliarEntity;
import net.taldarel.artificers_armory.entity.custom.LostFamiliarEntity;
import net.taldarel.artificers_armory.entity.custom.PlagueRatEntity;
import net.taldarel.artificers_armory.entity.custom.WispEntity;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.AbstractSentryEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.DrownedMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.SkeletonMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.StrayMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.WitherSkeletonMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.ZombieMinionEntity;

@Mod.EventBusSubscriber(modid = "artificers_armory", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents {
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Zombie and drowned minions call the same-named static builder, and so do the three
        // skeleton-style minions below. Types sharing a builder get identical attribute values
        // unless a subclass hides that static method.
        event.put(ModEntities.ZOMBIE_MINION.get(), ZombieMinionEntity.m_34328_().m_22265_());
        event.put(ModEntities.DROWNED_MINION.get(), DrownedMinionEntity.m_34328_().m_22265_());

        event.put(ModEntities.SKELETON_MINION.get(), SkeletonMinionEntity.m_32166_().m_22265_());
        event.put(ModEntities.STRAY_MINION.get(), StrayMinionEntity.m_32166_().m_22265_());
        event.put(ModEntities.WITHER_SKELETON_MINION.get(), WitherSkeletonMinionEntity.m_32166_().m_22265_());

        event.put(ModEntities.FAMILIAR.get(), FamiliarEntity.createAttributes().m_22265_());

        event.put(ModEntities.WISP.get(), WispEntity.createAttributes().m_22265_());
        event.put(ModEntities.PLAGUE_RAT.get(), PlagueRatEntity.createAttributes().m_22265_());
        event.put(ModEntities.LOST_FAMILIAR.get(), LostFamiliarEntity.createAttributes().m_22265_());
        event.put(ModEntities.CENSER_GOLEM.get(), CenserGolemEntity.createAttributes().m_22265_());
        event.put(ModEntities.MANDRAKE.get(), MandrakeEntity.createAttributes().m_22265_());

        // All five sentry-type entities share AbstractSentryEntity's builder, so editing it
        // changes the attributes of every one of them.
        event.put(ModEntities.ELECTRO_COIL.get(), AbstractSentryEntity.createAttributes().m_22265_());
        event.put(ModEntities.REDSTONE_LASER.get(), AbstractSentryEntity.createAttributes().m_22265_());
        event.put(ModEntities.SENTRY.get(), AbstractSentryEntity.createAttributes().m_22265_());
        event.put(ModEntities.HOVER_SENTRY.get(), AbstractSentryEntity.createAttributes().m_22265_());
        event.put(ModEntities.MOBILE_GEAR.get(), AbstractSentryEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // Operation.OR combines this predicate with any other predicate registered for the type,
        // so a spawn passes if either check passes. ON_GROUND and the MOTION_BLOCKING_NO_LEAVES
        // heightmap set where spawn positions are tried.
        event.register(ModEntities.LOST_FAMILIAR.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModEventBusEvents::checkMobSpawnRules, SpawnPlacementRegisterEvent.Operation.OR);
    }

    /**
     * The result depends only on world and pos; entityType, spawnReason and random are ignored.
     */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> entityType, LevelAccessor world, MobSpawnType spawnReason, BlockPos pos, RandomSource random) {
        // This compares pos's m_123342_ value against the WORLD_SURFACE height that m_6924_ gives
        // for pos's m_123341_ and m_123343_ values. Because the test is >=, a reported height of
        // 64 lets a value of 64 pass, while 63 fails.
        return (pos.m_123342_() >= world.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()));
    }

    // Client-only events stay on a client-only subscriber, so a dedicated server never loads them.
    @Mod.EventBusSubscriber(modid = "artificers_armory", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        /**
         * Runs during client-side layer registration, and this handler registers no layer
         * definitions.
         */
        @SubscribeEvent
        public static void registerLayer(EntityRenderersEvent.RegisterLayerDefinitions event) {
        }
    }
}
