// Stand-in for Minecraft 1.21.1's LayeredDraw: only what this mod calls, with plain behaviour.
package net.minecraft.client.gui;

public class LayeredDraw {
    public interface Layer {
    }
}
