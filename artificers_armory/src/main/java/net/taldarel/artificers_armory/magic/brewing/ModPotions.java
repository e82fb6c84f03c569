/*
 * Holds the Potion deferred register for the artificers_armory namespace. register must be called
 * with the mod event bus so that entries added to REGISTRY actually get registered.
 */
package net.taldarel.artificers_armory.magic.brewing;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModPotions {

    public static final DeferredRegister<Potion> REGISTRY = DeferredRegister.create(
        Registries.POTION, "artificers_armory");

    public static void register(IEventBus eventBus) {
        REGISTRY.register(eventBus);
    }

}
