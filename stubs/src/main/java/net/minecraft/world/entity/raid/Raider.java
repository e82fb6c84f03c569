// Stand-in for Minecraft 1.21.1's Raider: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public abstract class Raider extends Monster {
    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }
}
