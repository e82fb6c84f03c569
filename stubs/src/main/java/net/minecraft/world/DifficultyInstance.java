// Stand-in for Minecraft 1.21.1's DifficultyInstance: only what this mod calls, with plain behaviour.
package net.minecraft.world;

// Passed to finalizeSpawn; nothing reads it.
public class DifficultyInstance {
}
