// Stand-in for Minecraft 1.21.1's Position: only what this mod calls, with plain behaviour.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
