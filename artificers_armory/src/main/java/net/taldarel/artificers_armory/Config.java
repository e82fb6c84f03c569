/*
 * Builds the mod's single COMMON config spec: each static field defines one entry on a shared
 * builder, in declaration order, and SPEC seals the builder once all entries are defined.
 */
package net.taldarel.artificers_armory;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue NECROMANCY_BABIES = BUILDER.define("necromancyBabies", true);
    public static final ModConfigSpec.IntValue BROOM_COOLDOWN = BUILDER.comment("Seconds before a broom can fly again")
            .defineInRange("broomCooldown", 10, 0, 3600);
    public static final ModConfigSpec.BooleanValue ISS_COMPAT = BUILDER.define("issCompat", true);
    /**
     * The range stops at 10.0, which by the scale in the comment is +1000%.
     */
    public static final ModConfigSpec.DoubleValue ISS_BOOST_AMOUNT = BUILDER.comment("Spell power multiplier added by a held tool, 0.1 = +10%")
            .defineInRange("issBoostAmount", 0.1, 0.0, 10.0);
    public static final ModConfigSpec.BooleanValue AN_COMPAT = BUILDER.define("anCompat", true);
    public static final ModConfigSpec.DoubleValue AN_BOOST_AMOUNT = BUILDER.comment("Perk multiplier added by a held tool, 0.1 = +10%")
            .defineInRange("anBoostAmount", 0.1, 0.0, 10.0);
    public static final ModConfigSpec.BooleanValue ENCHANT_TOOLTIPS = BUILDER.define("enchantTooltips", true);
    public static final ModConfigSpec.BooleanValue SPRIGS_BONEMEAL = BUILDER.define("sprigsBonemeal", true);
    public static final ModConfigSpec.BooleanValue FAMILIAR_GUI = BUILDER.define("familiarGui", true);

    /**
     * This line has to stay below every define. Static fields initialise top to bottom, so an
     * entry declared after it would be missing from the built spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
