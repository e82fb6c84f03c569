// Stand-in for Minecraft 1.21.1's RenderSystem: only what this mod calls, with plain behaviour.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    // Nothing is rasterized, so blending has nothing to change.
    public static void enableBlend() {
    }
}
