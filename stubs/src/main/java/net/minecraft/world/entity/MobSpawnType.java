// Stand-in for Minecraft 1.21.1's MobSpawnType: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    SPAWNER,
    MOB_SUMMONED,
    SPAWN_EGG,
    COMMAND,
    EVENT
}
