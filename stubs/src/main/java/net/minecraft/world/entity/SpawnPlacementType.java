// Stand-in for Minecraft 1.21.1's SpawnPlacementType: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
