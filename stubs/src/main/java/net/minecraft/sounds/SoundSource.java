// Stand-in for Minecraft 1.21.1's SoundSource: only what this mod calls, with plain behaviour.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, PLAYERS
}
