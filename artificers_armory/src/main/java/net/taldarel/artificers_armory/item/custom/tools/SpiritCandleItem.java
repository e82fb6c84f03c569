/*
 * Declares the spirit candle as a plain item with no behaviour of its own.
 */
package net.taldarel.artificers_armory.item.custom.tools;

import net.minecraft.world.item.Item;

public class SpiritCandleItem extends Item {
    public SpiritCandleItem(Properties properties) {
        super(properties);
    }
}
