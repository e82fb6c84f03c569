// Stand-in for Minecraft 1.21.1's EntityEvent: only what this mod calls.
package net.minecraft.world.entity;

public class EntityEvent {
    public static final byte PROTECTED_FROM_DEATH = 35;
}
