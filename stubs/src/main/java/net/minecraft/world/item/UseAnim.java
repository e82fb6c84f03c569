// Stand-in for Minecraft 1.21.1's UseAnim: only what this mod calls, with plain behaviour.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    BLOCK,
    BOW,
    SPEAR
}
