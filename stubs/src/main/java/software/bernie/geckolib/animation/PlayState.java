// Stand-in for GeckoLib 4.5's PlayState: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
