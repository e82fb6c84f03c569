// Stand-in for Minecraft 1.21.1's Raid: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.raid;

// No raids run in the stand-in; ServerLevel.getRaidAt answers null.
public class Raid {
}
