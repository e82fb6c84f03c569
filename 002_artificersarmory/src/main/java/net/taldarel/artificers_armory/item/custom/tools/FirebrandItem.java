package net.taldarel.artificers_armory.item.custom.tools;

import net.minecraft.world.item.Item;

public class FirebrandItem extends Item {
    public FirebrandItem(Properties properties) {
        super(properties);
    }
}
