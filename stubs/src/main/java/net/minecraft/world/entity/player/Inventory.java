// Stand-in for Minecraft 1.21.1's Inventory: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return items.get(selected); }

    // Tops up stacks of the same item first, then takes a free slot; the given stack is emptied by what fits.
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (ItemStack s : items) {
            if (s.isEmpty() || !ItemStack.isSameItem(s, stack) || s.getCount() >= s.getMaxStackSize()) continue;
            int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
            s.grow(n);
            stack.shrink(n);
            if (stack.isEmpty()) return true;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
                return true;
            }
        }
        return stack.getCount() < before;
    }

    public void tick() {
        for (NonNullList<ItemStack> compartment : java.util.List.of(items, armor, offhand))
            for (int i = 0; i < compartment.size(); i++)
                if (!compartment.get(i).isEmpty()) compartment.get(i).inventoryTick(player.level(), player, i, selected == i);
    }
}
