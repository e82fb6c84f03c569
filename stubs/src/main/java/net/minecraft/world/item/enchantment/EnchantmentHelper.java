// Stand-in for Minecraft 1.21.1's EnchantmentHelper: only what this mod calls, with plain behaviour.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> updater) {
        DataComponentType<ItemEnchantments> type = getComponentType(stack);
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(stack.getOrDefault(type, ItemEnchantments.EMPTY));
        updater.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();
        stack.set(type, result);
        return result;
    }

    public static DataComponentType<ItemEnchantments> getComponentType(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registryAccess,
                                        Optional<? extends HolderSet<Enchantment>> possibleEnchantments) {
        Stream<Holder<Enchantment>> candidates = possibleEnchantments.isPresent() ? possibleEnchantments.get().stream()
                : registryAccess.registryOrThrow(Registries.ENCHANTMENT).holders().map(h -> h);
        return enchantItem(random, stack, level, candidates);
    }

    // Picks one supported enchantment at random, then further compatible ones while a roll against the
    // (halving) level succeeds; each gets the highest level whose minimum cost the level reaches.
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> candidates) {
        boolean book = stack.is(Items.BOOK);
        // Unlike the game, candidates are not weighted, the level is not first raised by the
        // item's enchantability, an item with no enchantability is not refused, and an enchantment
        // is offered at level 1 even below its minimum cost; maximum costs are ignored.
        List<Holder<Enchantment>> pool = new ArrayList<>(candidates.filter(h -> book || h.value().isSupportedItem(stack)).toList());
        if (pool.isEmpty()) return stack;
        ItemStack result = book ? new ItemStack(Items.ENCHANTED_BOOK, stack.getCount()) : stack;
        do {
            Holder<Enchantment> chosen = pool.get(random.nextInt(pool.size()));
            int lvl = 1;
            while (lvl < chosen.value().getMaxLevel() && chosen.value().getMinCost(lvl + 1) <= level) lvl++;
            result.enchant(chosen, lvl);
            pool.removeIf(h -> h == chosen || h.value().exclusiveSet().contains(chosen) || chosen.value().exclusiveSet().contains(h));
            level /= 2;
        } while (!pool.isEmpty() && random.nextInt(50) <= level);
        return result;
    }
}
