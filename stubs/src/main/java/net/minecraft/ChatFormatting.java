// Stand-in for Minecraft 1.21.1's ChatFormatting: only what this mod calls, with plain behaviour.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, DARK_GRAY, BLUE
}
