// Stand-in for Minecraft 1.21.1's Raid: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.raid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

// No waves are run: a raid is only its place.
public class Raid {
    private final BlockPos center;

    public Raid(int id, ServerLevel level, BlockPos center) {
        this.center = center;
    }

    public BlockPos getCenter() { return center; }
}
