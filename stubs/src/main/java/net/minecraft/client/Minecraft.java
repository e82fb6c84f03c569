// Stand-in for Minecraft 1.21.1's Minecraft: only what this mod calls, with plain behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    public LocalPlayer player;
    // A ClientLevel in the real game; here any level the client is shown.
    public Level level;
    public final Options options = new Options();
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final Window window = new Window(854, 480);

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }
}
