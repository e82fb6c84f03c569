// Stand-in for Minecraft 1.21.1's Shapes: only what this mod calls, with plain behaviour.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private static final VoxelShape EMPTY = new VoxelShape(null) {};

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(new AABB(minX, minY, minZ, maxX, maxY, maxZ)) {};
    }
}
