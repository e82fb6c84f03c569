package net.taldarel.artificers_armory.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.taldarel.artificers_armory.entity.custom.engineer.AbstractSentryEntity;

/**
 * No bus is given, so this listens on the game event bus, where target-change events are posted.
 */
@EventBusSubscriber
public class SentryEventHandlers {
    /**
     * When a mob is about to target an owned, non-persistent sentry, its target is redirected to
     * the sentry's owner.
     */
    @SubscribeEvent
    public static void sentryTransferAggressionToOwnerEvent(LivingChangeTargetEvent event) {
        LivingEntity attacker = event.getEntity();
        LivingEntity newTarget = event.getOriginalAboutToBeSetTarget();

        Level level = attacker.level();

        if (level.isClientSide) return; // Server only

        // Only care if the new target is a Sentry
        if (!(newTarget instanceof AbstractSentryEntity sentry)) {
            return;
        }

        // Sentry must have an owner
        if (sentry.getOwner() == null) return;

        // Attacker must be a Mob
        if (!(attacker instanceof Mob)) return;

        // Don't override if sentry is persistent
        if (sentry.isPersistent()) return;

        // Everything passed: switch the target to the owner
        event.setNewAboutToBeSetTarget(sentry.getOwner());
    }
}
