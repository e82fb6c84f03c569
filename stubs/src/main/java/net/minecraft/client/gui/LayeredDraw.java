// Stand-in for Minecraft 1.21.1's LayeredDraw: only what this mod calls, with plain behaviour.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
