// Stand-in for Minecraft 1.21.1's EntityGetter: only what this mod calls, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Player;

import javax.annotation.Nullable;
import java.util.UUID;

public interface EntityGetter {
    @Nullable
    Player getPlayerByUUID(UUID uuid);
}
