// Stand-in for Minecraft 1.21.1's DeltaTracker: only what this mod calls, with plain behaviour.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ZERO = renderFrozen -> 0.0F;

    float getGameTimeDeltaPartialTick(boolean renderFrozen);
}
