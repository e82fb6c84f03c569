/*
 * An enchantment of COMMON rarity in the BREAKABLE category, allowed only on WrenchItem stacks.
 * Whether m_6594_ and isAllowedOnBooks return true is decided by config values.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.WrenchItem;

public class WrenchEnchantment extends Enchantment{

    public WrenchEnchantment(EquipmentSlot... pApplicableSlots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, pApplicableSlots);
    }
    
    @Override
    public boolean m_6594_() {
        // Reads ENCHANTMENTS_TRADABLE on every call instead of caching it.
        return Config.ENCHANTMENTS_TRADABLE.get();
    }
    
    public boolean isAllowedOnBooks() {
        return Config.ENCHANTMENTS_ON_BOOKS.get();
    }

    @Override
    public boolean m_6081_(ItemStack item) {
        // Only a WrenchItem or one of its subclasses passes, and a null item gives false.
        if (item.m_41720_() instanceof WrenchItem) {
            return true;
        }
        return false;
    }
}
