// Stand-in for Minecraft 1.21.1's GameType: only what this mod calls, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public void updatePlayerAbilities(Abilities abilities) {
        abilities.mayfly = this == CREATIVE || this == SPECTATOR;
        abilities.flying = this == SPECTATOR || this == CREATIVE && abilities.flying;
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this == CREATIVE || this == SPECTATOR;
        abilities.mayBuild = this == SURVIVAL || this == CREATIVE;
    }

    public boolean isCreative() { return this == CREATIVE; }
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
}
