// Stand-in for Minecraft 1.21.1's Potion: only what this mod calls, with plain behaviour.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    public Potion(MobEffectInstance... effects) {}

}
