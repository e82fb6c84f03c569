// Stand-in for Minecraft 1.21.1's ServerAdvancementManager: only what this mod calls, with plain behaviour.
package net.minecraft.server;

import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements;

    // The stand-in takes the advancements the loader read from data/*/advancement/.
    public ServerAdvancementManager(HolderLookup.Provider registries) {
        this.advancements = standin.Loader.advancements();
    }

    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }
}
