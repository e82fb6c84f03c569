// Stand-in for NeoForge 21.1 (FML)'s FMLCommonSetupEvent: only what this mod calls, with plain behaviour.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    public FMLCommonSetupEvent(ModContainer container) {
    }
}
