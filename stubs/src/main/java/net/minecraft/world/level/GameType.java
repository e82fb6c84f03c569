// Stand-in for Minecraft 1.21.1's GameType: only what this mod calls, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
    }

    public boolean isCreative() { return this == CREATIVE; }
}
