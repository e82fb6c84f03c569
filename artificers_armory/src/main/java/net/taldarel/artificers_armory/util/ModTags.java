/*
 * Declares tag keys grouped by registry in nested classes for blocks, enchantments, entity types
 * and items. A TagKey only names a tag: membership comes from loaded data and is tested with
 * holder.is(tag), as the start test does with the wrench and oculus enchantment tags. A tag with
 * no data has no members.
 */
package net.taldarel.artificers_armory.util;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.taldarel.artificers_armory.ArtificersArmory;

public class ModTags {
    /**
     * Each nested class sets up its keys when that class is first used, and it can call the outer
     * private tag because nested classes share private access.
     */
    public static class Blocks {
        public static final TagKey<Block> SPRIG_FLOWER = tag(Registries.BLOCK, "sprig_flower");
        public static final TagKey<Block> SPRIG_LEAVES = tag(Registries.BLOCK, "sprig_leaves");
        public static final TagKey<Block> SPRIG_LOGS = tag(Registries.BLOCK, "sprig_logs");
        public static final TagKey<Block> SPRIG_THORN = tag(Registries.BLOCK, "sprig_thorn");
        public static final TagKey<Block> SPRIG_WATER = tag(Registries.BLOCK, "sprig_water");
    }

    public static class Enchantments {
        public static final TagKey<Enchantment> BROOM_ALLOWED = tag(Registries.ENCHANTMENT, "broom_allowed");
        public static final TagKey<Enchantment> OCULUS_ALLOWED = tag(Registries.ENCHANTMENT, "oculus_allowed");
        public static final TagKey<Enchantment> SPRIG_ALLOWED = tag(Registries.ENCHANTMENT, "sprig_allowed");
        public static final TagKey<Enchantment> TUNING_FORK_ALLOWED = tag(Registries.ENCHANTMENT, "tuning_fork_allowed");
        public static final TagKey<Enchantment> WRENCH_ALLOWED = tag(Registries.ENCHANTMENT, "wrench_allowed");
    }

    public static class EntityTags {
        public static final TagKey<EntityType<?>> SPRIG_HEALS = tag(Registries.ENTITY_TYPE, "sprig_heals");
        public static final TagKey<EntityType<?>> WRENCH_HEALS = tag(Registries.ENTITY_TYPE, "wrench_heals");
    }

    public static class Items {
        public static final TagKey<Item> LOST_FAMILIAR_REWARDS = tag(Registries.ITEM, "lost_familiar_rewards");
        public static final TagKey<Item> LOST_FAMILIAR_SPECIAL_REWARDS = tag(Registries.ITEM, "lost_familiar_special_rewards");
    }

    /**
     * The registry key fixes T, so Registries.BLOCK yields a TagKey<Block> with no cast; names go
     * through ArtificersArmory.prefix exactly as ModEnchantments.key does.
     */
    private static <T> TagKey<T> tag(ResourceKey<? extends Registry<T>> registry, String name) {
        return TagKey.create(registry, ArtificersArmory.prefix(name));
    }
}
