// Stand-in for Minecraft 1.21.1's PlayerAdvancements: only what this mod calls, with plain behaviour.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    // Stand-in constructor.
    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Only marks the criterion; Minecraft also hands out rewards and announces the advancement
     * once it is done.
     */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        return getOrStartProgress(advancement).grantProgress(criterionKey);
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> {
            AdvancementProgress p = new AdvancementProgress();
            p.update(advancement.value().requirements());
            return p;
        });
    }
}
