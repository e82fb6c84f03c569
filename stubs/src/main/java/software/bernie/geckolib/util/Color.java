// Stand-in for GeckoLib 4.5's Color: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.util;

public record Color(int argbInt) {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    public static Color ofRGBA(float red, float green, float blue, float alpha) {
        return new Color(channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue));
    }

    private static int channel(float value) {
        return (int) (value * 255 + 0.5f) & 0xFF;
    }

    public int getColor() {
        return argbInt;
    }
}
