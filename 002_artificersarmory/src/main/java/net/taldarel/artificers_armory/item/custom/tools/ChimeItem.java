package net.taldarel.artificers_armory.item.custom.tools;

import net.minecraft.world.item.Item;

public class ChimeItem extends Item {
    public ChimeItem(Properties properties) {
        super(properties);
    }
}
