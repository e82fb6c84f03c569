// Stand-in for GeckoLib 4.5's RawAnimation: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        animationList.add(new Stage(animationName, loopType, 0));
        return this;
    }

    public record Stage(String animationName, Animation.LoopType loopType, int additionalTicks) {
    }
}
