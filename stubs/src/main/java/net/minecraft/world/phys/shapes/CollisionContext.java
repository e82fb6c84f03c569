// Stand-in for Minecraft 1.21.1's CollisionContext: only what this mod calls, with plain behaviour.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
