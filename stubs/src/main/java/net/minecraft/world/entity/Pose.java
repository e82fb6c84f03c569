// Stand-in for Minecraft 1.21.1's Pose: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    CROUCHING,
    DYING
}
