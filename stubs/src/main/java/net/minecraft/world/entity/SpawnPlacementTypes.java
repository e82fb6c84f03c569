// Stand-in for Minecraft 1.21.1's SpawnPlacementTypes: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {
    };
}
