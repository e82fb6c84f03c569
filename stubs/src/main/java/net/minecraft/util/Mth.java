// Stand-in for Minecraft 1.21.1's Mth: only what this mod calls, with plain behaviour.
package net.minecraft.util;

public class Mth {
    public static int floor(double a) {
        return (int) Math.floor(a);
    }

    public static int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }
}
