/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment limited to stacks whose m_41720_()
 * result is a FirebrandItem. Its m_5975_ puts it in one mutually exclusive group with the
 * flamethrower and warming-light enchantments. The trade and book flags are read from Config on
 * every call.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom.firebrand;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

public class ChargeBlastEnchantment extends Enchantment {
    public ChargeBlastEnchantment(EquipmentSlot... slots) {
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
        // The three entries are compared by identity with the objects that ModEnchantments yields
        // through get(), and this one is among them, so a second copy of itself is refused too.
        // Any enchantment outside the group is left to the base class.
        if (pOther == ModEnchantments.CHARGE_BLAST.get() || pOther == ModEnchantments.FLAMETHROWER.get() ||
                pOther == ModEnchantments.WARMING_LIGHT.get())
            return false;

        return super.m_5975_(pOther);
    }
}
