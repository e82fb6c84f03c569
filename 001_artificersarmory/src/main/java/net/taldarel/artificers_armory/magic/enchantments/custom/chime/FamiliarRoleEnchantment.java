/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment for chime items. m_6081_ accepts a stack
 * only when its m_41720_() result is a ChimeItem. m_5975_ refuses pairing with another
 * FamiliarRoleEnchantment. The trading and book flags come from Config each time they are asked
 * for.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom.chime;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.ChimeItem;

@SuppressWarnings("unused")
public class FamiliarRoleEnchantment extends Enchantment {
    public FamiliarRoleEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        return 2;
    }

    @Override
    public boolean m_6594_() {
        // The config value is read on every call rather than stored in a field.
        return Config.ENCHANTMENTS_TRADABLE.get();
    }

    @Override
    public boolean isAllowedOnBooks() {
        return Config.ENCHANTMENTS_ON_BOOKS.get();
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_41720_() instanceof ChimeItem;
    }

    @Override
    protected boolean m_5975_(Enchantment enchantment) {
        // The instanceof test refuses every object of this class, registered or not, so two copies
        // never combine; any other enchantment falls through to the base rule.
        if (enchantment instanceof FamiliarRoleEnchantment) return false;
        return super.m_5975_(enchantment);
    }
}
