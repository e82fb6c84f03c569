// Stand-in for Minecraft 1.21.1's DeltaTracker: only what this mod calls, with plain behaviour.
package net.minecraft.client;

public interface DeltaTracker {
}
