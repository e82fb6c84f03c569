/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment accepted only on stacks whose m_41720_()
 * result is a FirebrandItem. Through m_5975_ it belongs to the group with charge blast and
 * flamethrower, and none of the three combine. The tradability and book flags come from Config
 * each time.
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
public class WarmingLightEnchantment extends Enchantment {
    public WarmingLightEnchantment(EquipmentSlot... slots) {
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
        // The group includes this enchantment itself, so a duplicate also gets false. The list is
        // matched by reference to the ModEnchantments entries and must agree with the other two
        // classes.
        if (pOther == ModEnchantments.CHARGE_BLAST.get() || pOther == ModEnchantments.FLAMETHROWER.get() ||
                pOther == ModEnchantments.WARMING_LIGHT.get())
            return false;

        return super.m_5975_(pOther);
    }

    @Override
    public int m_6586_() {
        // At 3, this is the highest m_6586_ among the firebrand enchantments shown, against 2 for
        // flamethrower and 1 for soul blaze.
        return 3;
    }
}
