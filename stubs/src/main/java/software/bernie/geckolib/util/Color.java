// Stand-in for GeckoLib 4.5's Color: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.util;

public record Color(int argbInt) {
    public static final Color WHITE = new Color(0xFFFFFFFF);
}
