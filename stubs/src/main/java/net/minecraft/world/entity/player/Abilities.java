// Stand-in for Minecraft 1.21.1's Abilities: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean instabuild;
}
