/*
 * A minion with a fixed particle and sound setup passed to MinionEntity, plus its own attribute
 * set.
 */
package net.taldarel.artificers_armory.entity.custom;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.taldarel.artificers_armory.junkyard_lib.entity.MinionEntity;

/** A small, quick minion. */
public class PlagueRatEntity extends MinionEntity {

    public PlagueRatEntity(EntityType<? extends PlagueRatEntity> entityType, Level level) {
        // The same smoke particle fills both of MinionEntity's particle slots, along with the
        // silverfish ambient sound.
        super(entityType, level, ParticleTypes.SMOKE, ParticleTypes.SMOKE, SoundEvents.SILVERFISH_AMBIENT);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 6 health is three hearts. The 0.35 speed is above the 0.3 the familiar gets, and 1
        // attack damage is added on top of the base mob attributes.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.ATTACK_DAMAGE, 1.0D);
    }
}
