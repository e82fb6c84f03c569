// Stand-in for Minecraft 1.21.1's GuiGraphics: only what this mod calls, with plain behaviour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    // Stand-in: every draw call is kept here, in order, instead of being drawn.
    public final List<Record> drawn = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(new Fill(minX, minY, maxX, maxY, color));
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        drawn.add(new Blit(atlasLocation, x, y, uOffset, vOffset, width, height, textureWidth, textureHeight));
    }

    public record Fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }
}
