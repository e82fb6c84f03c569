// Stand-in for Minecraft 1.21.1's ServerLevelAccessor: only what this mod calls, with plain behaviour.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
