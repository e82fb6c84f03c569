// Stand-in for GeckoLib 4.5's Animation: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animation;

// Keyframe data is left out: nothing is animated.
public record Animation() {
    public interface LoopType {
        LoopType PLAY_ONCE = new LoopType() {
        };
        LoopType HOLD_ON_LAST_FRAME = new LoopType() {
        };
        LoopType LOOP = new LoopType() {
        };
    }
}
