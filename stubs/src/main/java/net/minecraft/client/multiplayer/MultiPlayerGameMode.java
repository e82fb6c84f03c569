// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode: only what this mod calls, with plain behaviour.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

// The client's copy of the local player's game mode, as the server last sent it.
public class MultiPlayerGameMode {
    private GameType localPlayerMode = GameType.SURVIVAL;

    public GameType getPlayerMode() { return localPlayerMode; }

    public void setLocalMode(GameType type) { this.localPlayerMode = type; }
}
