// Stand-in for Minecraft 1.21.1's MobCategory: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    WATER_CREATURE,
    MISC
}
