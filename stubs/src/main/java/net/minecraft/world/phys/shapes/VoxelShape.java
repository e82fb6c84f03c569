// Stand-in for Minecraft 1.21.1's VoxelShape: only what this mod calls, with plain behaviour.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

// One box stands for the shape.
public abstract class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return box == null;
    }

}
