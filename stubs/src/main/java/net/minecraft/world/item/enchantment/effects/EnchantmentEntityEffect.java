// Stand-in for Minecraft 1.21.1's EnchantmentEntityEffect: only what this mod calls, with plain behaviour.
package net.minecraft.world.item.enchantment.effects;

public interface EnchantmentEntityEffect {
}
