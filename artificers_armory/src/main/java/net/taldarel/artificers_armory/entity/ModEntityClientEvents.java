/*
 * Supplies the default attribute sets for the mod's living entities when the game builds entity
 * attributes during mod loading. The attribute handler pairs each registered entity type, resolved
 * from ModEntities, with the builder from that entity class's static createAttributes, and calls
 * build() to turn it into a finished supplier. A second handler is subscribed to the
 * layer-definition event on the same bus. Both handlers are static and found through the
 * class-level subscriber annotation, so they need no instance.
 */
package net.taldarel.artificers_armory.entity;

import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.taldarel.artificers_armory.entity.custom.BroomEntity;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;
import net.taldarel.artificers_armory.entity.custom.PlagueRatEntity;
import net.taldarel.artificers_armory.entity.custom.chime.FamiliarEntity;
import net.taldarel.artificers_armory.entity.custom.chime.LostFamiliarEntity;
import net.taldarel.artificers_armory.entity.custom.chime.WispEntity;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.AbstractSentryEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.DrownedMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.SkeletonMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.StrayMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.WitherSkeletonMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.ZombieMinionEntity;

/**
 * Both handled events are mod-bus events, so the subscriber must name the MOD bus for them to
 * reach these methods.
 */
@EventBusSubscriber(modid = "artificers_armory", bus = EventBusSubscriber.Bus.MOD)
public class ModEntityClientEvents {
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Each put maps one entity type to its finished attribute supplier. A living type with no
        // entry here has no default attributes, and the game fails when it tries to create such an
        // entity.
        event.put(ModEntities.ZOMBIE_MINION.get(), ZombieMinionEntity.createAttributes().build());
        event.put(ModEntities.DROWNED_MINION.get(), DrownedMinionEntity.createAttributes().build());
        event.put(ModEntities.SKELETON_MINION.get(), (SkeletonMinionEntity.createAttributes().build()));
        event.put(ModEntities.STRAY_MINION.get(), (StrayMinionEntity.createAttributes().build()));
        event.put(ModEntities.WITHER_SKELETON_MINION.get(), (WitherSkeletonMinionEntity.createAttributes().build()));
        event.put(ModEntities.FAMILIAR.get(), (FamiliarEntity.createAttributes().build()));
        event.put(ModEntities.WISP.get(), (WispEntity.createAttributes().build()));
        event.put(ModEntities.PLAGUE_RAT.get(), (PlagueRatEntity.createAttributes().build()));
        event.put(ModEntities.LOST_FAMILIAR.get(), (LostFamiliarEntity.createAttributes().build()));
        event.put(ModEntities.CENSER_GOLEM.get(), (CenserGolemEntity.createAttributes().build()));
        event.put(ModEntities.MANDRAKE.get(), (MandrakeEntity.createAttributes().build()));
        // The five engineer constructs from SENTRY through MOBILE_GEAR all use the base sentry
        // builder, so they get identical attribute values. Giving one of them different stats
        // means passing it a separate builder here.
        event.put(ModEntities.SENTRY.get(), (AbstractSentryEntity.createAttributes().build()));
        event.put(ModEntities.ELECTRO_COIL.get(), (AbstractSentryEntity.createAttributes().build()));
        event.put(ModEntities.REDSTONE_LASER.get(), (AbstractSentryEntity.createAttributes().build()));
        event.put(ModEntities.HOVER_SENTRY.get(), (AbstractSentryEntity.createAttributes().build()));
        event.put(ModEntities.MOBILE_GEAR.get(), (AbstractSentryEntity.createAttributes().build()));
        event.put(ModEntities.BROOM.get(), (BroomEntity.createAttributes().build()));
    }

    @SubscribeEvent
    public static void registerLayer(EntityRenderersEvent.RegisterLayerDefinitions event) {
    }
}
