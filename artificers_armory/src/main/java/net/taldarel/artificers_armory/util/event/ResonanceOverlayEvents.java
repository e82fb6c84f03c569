/*
 * Registers, on the client and the mod bus, a resonance item decoration for every item in the item
 * registry when decorations are registered.
 */
package net.taldarel.artificers_armory.util.event;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.util.ResonanceDecorator;

@EventBusSubscriber(modid = "artificers_armory", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ResonanceOverlayEvents {

    @SubscribeEvent
    public static void registerItemDecorators(RegisterItemDecorationsEvent event) {
        ArtificersArmory.LOGGER.info("Registering resonance decorators");

        // Covers every registered item, vanilla and modded alike, each with its own new
        // ResonanceDecorator instance.
        BuiltInRegistries.ITEM.stream()
                .forEach(item -> event.register(item, new ResonanceDecorator()));
    }
}
