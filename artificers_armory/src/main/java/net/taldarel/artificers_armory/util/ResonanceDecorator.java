/*
 * Item decorator that fills the 16 by 16 area at the slot's offset when
 * TuningForkEvents.hasActiveResonance reports the stack active in the client's current level. It
 * returns whether it drew.
 */
package net.taldarel.artificers_armory.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.IItemDecorator;
import net.taldarel.artificers_armory.util.event.TuningForkEvents;

/**
 * Tints the slot of a stack that carries active tuning fork resonance.
 */
public class ResonanceDecorator implements IItemDecorator {
    @Override
    public boolean render(GuiGraphics guiGraphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        Level level = Minecraft.getInstance().level;
        // The client level is null outside a world, so nothing is drawn then.
        if (level == null || !TuningForkEvents.hasActiveResonance(stack, level)) return false;

        guiGraphics.fill(xOffset, yOffset, xOffset + 16, yOffset + 16, 0x409A5CC6);
        return true;
    }
}
