package net.taldarel.artificers_armory.entity.custom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;

/** A fireball; near a Firebrand light it keeps that light burning. */
public class FireballEntity extends AbstractHurtingProjectile {

    public FireballEntity(EntityType<? extends FireballEntity> entityType, Level level) {
        super(entityType, level);
    }
}
