// Stand-in for Minecraft 1.21.1's FlyingPathNavigation: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean reached(Vec3 target) {
        float w = mob.getBbWidth();
        double reach = w > 0.75F ? w / 2.0F : 0.75F - w / 2.0F;
        return mob.position().distanceToSqr(target) < reach * reach;
    }

    /**
     * Both door setters are ignored here, where Minecraft uses them to set the door rules for
     * paths.
     */
    public void setCanOpenDoors(boolean canOpenDoors) { }
    public void setCanPassDoors(boolean canPassDoors) { }
}
