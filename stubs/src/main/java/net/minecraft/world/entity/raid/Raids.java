// Stand-in for Minecraft 1.21.1's Raids: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.raid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class Raids {
    private final List<Raid> raids = new ArrayList<>();
    private final ServerLevel level;

    public Raids(ServerLevel level) {
        this.level = level;
    }

    // What a raid omen does: a raid starts (or goes on) only at a village.
    @Nullable
    public Raid createOrExtendRaid(ServerPlayer player, BlockPos pos) {
        if (player.isSpectator() || !level.isVillage(pos)) return null;
        Raid raid = getNearbyRaid(pos, 9216);
        if (raid == null) raids.add(raid = new Raid(raids.size() + 1, level, pos.immutable()));
        return raid;
    }

    @Nullable
    public Raid getNearbyRaid(BlockPos pos, int distanceSqr) {
        return raids.stream().filter(r -> r.getCenter().distSqr(pos) < distanceSqr)
                .min(Comparator.comparingDouble(r -> r.getCenter().distSqr(pos))).orElse(null);
    }
}
