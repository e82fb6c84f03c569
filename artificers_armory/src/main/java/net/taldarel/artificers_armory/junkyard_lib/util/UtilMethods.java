/*
 * Collects stateless static helpers. They grant a mod advancement outright, read enchantment
 * levels through the level's registry and format tick counts as minutes and seconds. The rest
 * write Roman numerals, deal damage of a given type and apply an effect without particles.
 */
package net.taldarel.artificers_armory.junkyard_lib.util;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.ArtificersArmory;

public class UtilMethods {
    // Awards every remaining criterion of artificers_armory:<id>.
    public static void grantAdvancement(ServerPlayer player, String id) {
        AdvancementHolder advancement = player.server.getAdvancements().get(ArtificersArmory.prefix(id));
        // An id with no loaded advancement is ignored rather than thrown.
        if (advancement == null) return;
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        // Awarding each remaining criterion completes the advancement; an already finished one has
        // none left, so nothing happens.
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }

    public static boolean hasEnchantment(Level level, ItemStack stack, ResourceKey<Enchantment> enchantment) {
        return getEnchantmentLevel(level, stack, enchantment) > 0;
    }

    public static int getEnchantmentLevel(Level level, ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // An enchantment key absent from the registry yields level 0; lookupOrThrow throws only if
        // the enchantment registry itself is missing.
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(enchantment)
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack)).orElse(0);
    }

    // 1300 ticks gives "1:05".
    public static String formatTimeFromTicks(int ticks) {
        // Integer division drops leftover ticks, and minutes never wrap into hours: 1319 ticks is
        // still 65 seconds, and 72000 ticks gives "60:00".
        int seconds = ticks / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public static String toRoman(int number) {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Greedy: each value is subtracted as often as it fits, largest first, so 1994 becomes
            // M, CM, XC, IV, giving "MCMXCIV"; zero or a negative number yields an empty string.
            while (number >= values[i]) {
                roman.append(numerals[i]);
                number -= values[i];
            }
        }
        return roman.toString();
    }

    public static void damageEntity(LivingEntity target, ResourceKey<DamageType> type, float amount) {
        // The source carries no attacking entity, only the damage type looked up through the
        // target's own level.
        target.hurt(target.damageSources().source(type), amount);
    }

    public static void applyEffectNoParticles(LivingEntity entity, Holder<MobEffect> effect, int duration, int amplifier) {
        // With ambient and visible both false no particles show, and this constructor hides the
        // effect icon too; amplifier 0 is level I.
        entity.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false));
    }
}
