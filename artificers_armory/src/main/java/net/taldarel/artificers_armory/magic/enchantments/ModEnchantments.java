/*
 * Gives code typed ResourceKey handles for the mod's enchantment ids. A key holds no enchantment,
 * so every use looks it up through a registry access: getHolderOrThrow fails and getHolder returns
 * empty if that id was not loaded, as the start test exercises.
 */
package net.taldarel.artificers_armory.magic.enchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.taldarel.artificers_armory.ArtificersArmory;

// The enchantments themselves are data: data/artificers_armory/enchantment/<name>.json.
public class ModEnchantments {
    /**
     * Each path must match its data entry's name exactly; a misspelt one still compiles and only
     * fails at lookup.
     */
    public static final ResourceKey<Enchantment> BOOMSTICK = key("boomstick");
    public static final ResourceKey<Enchantment> GALE_FORCE = key("gale_force");
    public static final ResourceKey<Enchantment> SINGULARITY = key("singularity");
    public static final ResourceKey<Enchantment> TELEKINESIS = key("telekinesis");
    public static final ResourceKey<Enchantment> RING_OF_PROTECTION = key("ring_of_protection");
    public static final ResourceKey<Enchantment> NATURES_GIFT = key("natures_gift");
    public static final ResourceKey<Enchantment> WRATH_OF_NATURE = key("wrath_of_nature");
    public static final ResourceKey<Enchantment> PHOTOSYNTHESIS = key("photosynthesis");
    public static final ResourceKey<Enchantment> HARMONIZE = key("harmonize");
    public static final ResourceKey<Enchantment> DISTORTION = key("distortion");
    public static final ResourceKey<Enchantment> AMPLITUDE = key("amplitude");
    public static final ResourceKey<Enchantment> FREQUENCY = key("frequency");
    public static final ResourceKey<Enchantment> ELECTRO_COIL = key("electro_coil");
    public static final ResourceKey<Enchantment> REDSTONE_LASER = key("redstone_laser");
    public static final ResourceKey<Enchantment> MOBILE_GEAR = key("mobile_gear");
    public static final ResourceKey<Enchantment> SUPER_OVERCLOCK = key("super_overclock");
    public static final ResourceKey<Enchantment> GRIM_HARVEST = key("grim_harvest");
    public static final ResourceKey<Enchantment> PHYLACTERY = key("phylactery");

    /**
     * Pairs the enchantment registry key with the id from ArtificersArmory.prefix(name); creating
     * a key neither registers nor checks anything.
     */
    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ArtificersArmory.prefix(name));
    }
}
