package net.taldarel.artificers_armory.magic.enchantments.custom.firebrand;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

/**
 * Firebrand-only. The BREAKABLE category is wider than that, so the item checks narrow it to
 * FirebrandItem.
 */
public class ChargeBlastEnchantment extends Enchantment {
    public ChargeBlastEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    /** Return whether this enchantment can be traded */
    @Override public boolean m_6594_() {
        // Looked up from Config on each call rather than fixed when the object is built.
        return Config.ENCHANTMENTS_TRADABLE.get();
    }
    /** Return whether this enchantment can be put onto a book via an Enchanting Table or an Anvil */
    @Override public boolean isAllowedOnBooks() {return Config.ENCHANTMENTS_ON_BOOKS.get();}

    /** Return whether this enchantment can be applied to the given item. */
    @Override
    public boolean m_6081_(ItemStack item) {
        return item.m_41720_() instanceof FirebrandItem;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // Charge Blast, Flamethrower and Warming Light reject one another and themselves. The
        // match is by identity with the registered instances, so all three classes must keep this
        // same list.
        if (other == ModEnchantments.CHARGE_BLAST.get()) return false;
        if (other == ModEnchantments.FLAMETHROWER.get()) return false;
        if (other == ModEnchantments.WARMING_LIGHT.get()) return false;
        else return super.m_5975_(other);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Keep in step with m_6081_.
        return stack.m_41720_() instanceof FirebrandItem;
    }
}
