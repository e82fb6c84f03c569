// Stand-in for NeoForge 21.1 (FML)'s IConfigSpec: only what this mod calls, with plain behaviour.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
