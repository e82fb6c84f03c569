// Stand-in for Minecraft 1.21.1's LevelAccessor: only what this mod calls, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public interface LevelAccessor extends LevelReader, EntityGetter {
    RandomSource getRandom();
}
