/*
 * Base target goal that finds an owner only for mobs implementing OwnableEntity; any other mob
 * gets null, which subclasses treat as having no owner.
 */
package net.taldarel.artificers_armory.entity.ai.necromancy;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

/** Base for target goals of owned mobs, tamed or not. */
public abstract class MinionTargetGoal extends TargetGoal {

    public MinionTargetGoal(Mob mob) {
        // Passing false turns off TargetGoal's line-of-sight requirement. Setting only the TARGET
        // flag means this goal does not block movement or look goals.
        super(mob, false);
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Nullable
    protected LivingEntity getOwner() {
        return mob instanceof OwnableEntity ownable ? ownable.getOwner() : null;
    }
}
