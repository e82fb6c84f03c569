package net.taldarel.artificers_armory.item.custom.tools;

import net.minecraft.world.item.Item;

/**
 * Base of the tools that hit like weapons: holds the attack damage and speed their attribute
 * modifiers are built from.
 */
public abstract class AbstractWeaponItem extends Item {
    protected final double attackDamage;
    protected final float attackSpeed;

    public AbstractWeaponItem(double attackDamage, float attackSpeed, Properties properties) {
        super(properties);
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
    }
}
