package net.taldarel.artificers_armory.magic.brewing;

import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds the mod's potion registry; entries are added to REGISTRY under the artificers_armory
 * namespace.
 */
public class ModPotions {

    public static final DeferredRegister<Potion> REGISTRY = DeferredRegister.create(
        ForgeRegistries.POTIONS, "artificers_armory");

    /**
     * Binds REGISTRY to the given event bus; call it once during mod setup.
     */
    public static void register(IEventBus eventBus) {
        REGISTRY.register(eventBus);
    }

}
