package net.taldarel.artificers_armory.magic.effects.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;

/**
 * No bus is named, so this class listens on the Forge event bus.
 */
@Mod.EventBusSubscriber
public class SoulBurnEvents {

    // Increase damage to entities with Soul Burn.
    @SubscribeEvent
    public static void increaseFireDamage(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();

        // Stop if we are on the client.
        if (target.m_9236_().f_46443_) {
            return;
        }

        // Stop if the target is Fire Immune
        if (target.m_5825_()) {
            return;
        }

        // Stop if the damage source is not the fire damage type.
        if (!(event.getSource().m_276093_(DamageTypes.f_268468_))) {
            return;
        }

        // Stop if the target does not have Soul Burn active.
        MobEffectInstance soulBurn = target.m_21124_(ModMobEffects.SOUL_BURN.get());
        if (soulBurn == null) {
            return;
        }

        // Calculate bonus damage
        float bonus = soulBurn.m_19564_() + 1;

        // Deal bonus damage to the target
        event.setAmount(event.getAmount() + bonus);
    }
    
    /**
     * Not subscribed to any event; it runs only when other code calls it. It deals damage to the
     * entity itself rather than boosting incoming hits.
     */
    public static void doSoulBurnDamage(LivingEntity source) {
        // Stop if we are on the client.
        if (source.m_9236_().f_46443_) {
            return;
        }

        // Only fire-immune entities take direct Soul Burn damage.
        if (!(source.m_5825_())) {
            return;
        }

        // Stop if the source does not have Soul Burn active.
        MobEffectInstance soulBurn = source.m_21124_(ModMobEffects.SOUL_BURN.get());
        if (soulBurn == null) {
            return;
        }

        // Calculate bonus damage
        float damage = soulBurn.m_19564_() + 1;

        // Deal damage to the source
        UtilMethods.damageEntity(source, DamageTypes.f_268515_, damage);

        // Particles! Weeheh!
        ParticleMethods.ParticlesAroundServerSide(source.m_9236_(), ParticleTypes.f_123745_, source.m_20185_(), source.m_20186_() + 1.0D, source.m_20189_(), 3, 1.5D);
        // Particles spawn one block above m_20186_(): 3 of the first type, then 5 of the second.
        ParticleMethods.ParticlesAroundServerSide(source.m_9236_(), ParticleTypes.f_123746_, source.m_20185_(), source.m_20186_() + 1.0D, source.m_20189_(), 5, 1.5D);
    }

}
