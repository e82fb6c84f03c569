// Stand-in for NeoForge 21.1 (FML)'s ModContainer (concrete here; the loader makes one per mod): only what this mod calls, with plain behaviour.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.add(new ModConfig(type, spec, this, modId + "-" + type.name().toLowerCase() + ".toml"));
    }

    // Stand-in: the configs registered so far.
    public List<ModConfig> getConfigs() {
        return configs;
    }
}
