// Stand-in for Minecraft 1.21.1's EnchantmentTags: only what this mod calls, with plain behaviour.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> CURSE = create("curse");
    public static final TagKey<Enchantment> ON_RANDOM_LOOT = create("on_random_loot");

    private static TagKey<Enchantment> create(String name) {
        return TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }
}
