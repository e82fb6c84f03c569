// Stand-in for NeoForge 21.1 (FML)'s ModList: only what this mod calls, with plain behaviour.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    // Stand-in: the loader adds each mod it loads.
    public void add(String modId) {
        mods.add(modId);
    }
}
