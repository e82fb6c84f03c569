// Stand-in for Minecraft 1.21.1's Options: only what this mod calls, with plain behaviour.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
