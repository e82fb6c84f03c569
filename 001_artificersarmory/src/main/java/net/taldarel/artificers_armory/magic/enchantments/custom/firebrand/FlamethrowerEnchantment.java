/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment accepted only on stacks whose m_41720_()
 * result is a FirebrandItem. It shares the firebrand exclusion group with charge blast and warming
 * light, so at most one of the three passes m_5975_ together. Trading and book use follow the
 * Config flags, read when asked.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom.firebrand;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

@SuppressWarnings("unused")
public class FlamethrowerEnchantment extends Enchantment {
    public FlamethrowerEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public boolean m_6594_() {
        return Config.ENCHANTMENTS_TRADABLE.get();
    }

    @Override
    public boolean isAllowedOnBooks() {
        return Config.ENCHANTMENTS_ON_BOOKS.get();
    }

    @Override
    public boolean m_6081_(ItemStack pStack) {
        return pStack.m_41720_() instanceof FirebrandItem;
    }

    @Override
    protected boolean m_5975_(Enchantment pOther) {
        // This list must stay identical to the one in the charge blast and warming light classes,
        // or the exclusion becomes one-sided, with one side refusing a pairing the other allows.
        if (pOther == ModEnchantments.CHARGE_BLAST.get() || pOther == ModEnchantments.FLAMETHROWER.get() ||
                pOther == ModEnchantments.WARMING_LIGHT.get())
            return false;

        return super.m_5975_(pOther);
    }

    @Override
    public int m_6586_() {
        // Charge blast keeps the base m_6586_, while this class fixes it at 2.
        return 2;
    }
}
