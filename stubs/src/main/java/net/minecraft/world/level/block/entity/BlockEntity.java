// Stand-in for Minecraft 1.21.1's BlockEntity: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
