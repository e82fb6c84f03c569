package net.taldarel.artificers_armory.magic.enchantments.custom.chime;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.ChimeItem;

/**
 * Only for ChimeItem. The BREAKABLE category passed to super is wider, so the item checks below do
 * the narrowing.
 */
public class FamiliarRoleEnchantment extends Enchantment {
    public FamiliarRoleEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        return 2;
    }

    /** Return whether this enchantment can be traded */
    @Override public boolean m_6594_() {
        // Read from Config on every call, so it follows the current setting.
        return Config.ENCHANTMENTS_TRADABLE.get();
    }
    /** Return whether this enchantment can be put onto a book via an Enchanting Table or an Anvil */
    @Override public boolean isAllowedOnBooks() {return Config.ENCHANTMENTS_ON_BOOKS.get();}

    /** Return whether this enchantment can be applied to the given item. */
    @Override
    public boolean m_6081_(ItemStack item) {
        return item.m_41720_() instanceof ChimeItem;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // Rejects every FamiliarRoleEnchantment, this one included. Any other enchantment gets the
        // inherited answer.
        if (other instanceof FamiliarRoleEnchantment) return false;
        else return super.m_5975_(other);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Must test the same item class as m_6081_, or the two paths would accept different items.
        return stack.m_41720_() instanceof ChimeItem;
    }
}
