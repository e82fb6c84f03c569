// Stand-in for NeoForge 21.1 (FML)'s IModBusEvent: only what this mod calls, with plain behaviour.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
