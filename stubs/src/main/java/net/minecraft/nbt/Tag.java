// Stand-in for Minecraft 1.21.1's Tag: only what this mod calls, with plain behaviour.
package net.minecraft.nbt;

public interface Tag {
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;

    Tag copy();
}
