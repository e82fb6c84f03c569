// Stand-in for Minecraft 1.21.1's AbstractClientPlayer: only what this mod calls, with plain behaviour.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    // Stand-in ctor, the same as Player's: there is no client level or connection.
    public AbstractClientPlayer(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(level, pos, yRot, gameProfile);
    }

    // The game mode comes from the server's player list; with no connection there is none.
    @Override
    public boolean isSpectator() {
        return false;
    }

    @Override
    public boolean isCreative() {
        return false;
    }
}
