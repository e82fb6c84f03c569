// Stand-in for Minecraft 1.21.1's ServerPlayer: only what this mod calls, with plain behaviour.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private PlayerAdvancements advancements;

    // Stand-in constructor (the game's also takes client information).
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public PlayerAdvancements getAdvancements() {
        if (advancements == null) advancements = new PlayerAdvancements(this);
        return advancements;
    }

    public boolean setGameMode(GameType gameMode) { return this.gameMode.changeGameModeForPlayer(gameMode); }

    @Override
    public boolean isCreative() { return gameMode.isCreative(); }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    // A server player is moved by its client, not by server physics.
    @Override
    public void travel(Vec3 travelVector) {
    }
}
