// Stand-in for Minecraft 1.21.1's FastColor: only what this mod calls, with plain behaviour.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int color(int a, int r, int g, int b) {
            return a << 24 | r << 16 | g << 8 | b;
        }
    }
}
