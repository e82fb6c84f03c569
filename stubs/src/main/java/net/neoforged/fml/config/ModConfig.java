// Stand-in for NeoForge 21.1 (FML)'s ModConfig: only what this mod calls, with plain behaviour.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public class ModConfig {
    private final IConfigSpec spec;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.spec = spec;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public enum Type {
        COMMON
    }
}
