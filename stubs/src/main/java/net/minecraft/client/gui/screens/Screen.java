// Stand-in for Minecraft 1.21.1's Screen: only what this mod calls, with plain behaviour.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    // Stand-in flag for the shift key, since there is no keyboard.
    public static boolean shiftDown;

    public static boolean hasShiftDown() {
        return shiftDown;
    }
}
