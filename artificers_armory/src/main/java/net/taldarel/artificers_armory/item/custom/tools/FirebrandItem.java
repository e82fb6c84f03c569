/*
 * Places a light block in the air at the eye position of a player holding a firebrand, checked on
 * every server inventory tick.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.taldarel.artificers_armory.block.ModBlocks;

public class FirebrandItem extends Item {
    public FirebrandItem(Properties properties) {
        super(properties);
    }

    // Held in either hand, it lights the air at the holder's head; the light removes itself once unneeded.
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // The stack is compared by reference, so only this exact stack in the main hand or off
        // hand counts; isSelected alone would miss the off hand.
        if (level.isClientSide() || !(entity instanceof Player player)
                || (player.getMainHandItem() != stack && player.getOffhandItem() != stack)) return;
        // containing floors the eye coordinates to the block the head is in.
        BlockPos head = BlockPos.containing(player.getEyePosition());
        // Only air is replaced, so a head inside water or any solid block gets no light;
        // UPDATE_ALL notifies neighbours and clients.
        if (level.getBlockState(head).isAir()) {
            level.setBlock(head, ModBlocks.FIREBRAND_LIGHT.get().defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
