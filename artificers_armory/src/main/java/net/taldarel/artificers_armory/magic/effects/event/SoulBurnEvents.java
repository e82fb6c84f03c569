package net.taldarel.artificers_armory.magic.effects.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;

/**
 * No bus is named, so this class listens on the Forge event bus.
 */
@EventBusSubscriber
public class SoulBurnEvents {

    // Increase damage to entities with Soul Burn.
    @SubscribeEvent
    public static void increaseFireDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();

        // Stop if we are on the client.
        if (target.level().isClientSide) {
            return;
        }

        // Stop if the target is Fire Immune
        if (target.fireImmune()) {
            return;
        }

        // Stop if the damage source is not the fire damage type.
        if (!(event.getSource().is(DamageTypes.ON_FIRE))) {
            return;
        }

        // Stop if the target does not have Soul Burn active.
        MobEffectInstance soulBurn = target.getEffect(ModMobEffects.SOUL_BURN);
        if (soulBurn == null) {
            return;
        }

        // Calculate bonus damage
        float bonus = soulBurn.getAmplifier() + 1;

        // Deal bonus damage to the target
        event.setAmount(event.getAmount() + bonus);
    }
    
    /**
     * Not subscribed to any event; it runs only when other code calls it. It deals damage to the
     * entity itself rather than boosting incoming hits.
     */
    public static void doSoulBurnDamage(LivingEntity entity) {
        // Stop if we are on the client.
        if (entity.level().isClientSide) {
            return;
        }

        // Only fire-immune entities take direct Soul Burn damage.
        if (!(entity.fireImmune())) {
            return;
        }

        // Stop if the entity does not have Soul Burn active.
        MobEffectInstance soulBurn = entity.getEffect(ModMobEffects.SOUL_BURN);
        if (soulBurn == null) {
            return;
        }

        // Calculate bonus damage
        float damage = soulBurn.getAmplifier() + 1;

        // Deal damage to the entity
        UtilMethods.damageEntity(entity, DamageTypes.MAGIC, damage);

        // Particles! Weeheh!
        ParticleMethods.ParticlesAroundServerSide(entity.level(), ParticleTypes.SOUL_FIRE_FLAME, entity.getX(), entity.getY() + 1.0D, entity.getZ(), 3, 1.5D);
        // Particles spawn one block above getY(): 3 of the first type, then 5 of the second.
        ParticleMethods.ParticlesAroundServerSide(entity.level(), ParticleTypes.SOUL, entity.getX(), entity.getY() + 1.0D, entity.getZ(), 5, 1.5D);
    }

}
