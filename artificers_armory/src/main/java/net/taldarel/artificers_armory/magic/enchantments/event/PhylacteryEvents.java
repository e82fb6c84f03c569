/*
 * Intercepts damage to a player on the server before it is applied, and stops a lethal hit if a
 * Phylactery-enchanted Spirit Candle is in hand and not on cooldown. If enough living owned
 * minions are nearby, all of them are killed, the damage becomes zero, health is set to 1 and the
 * player's effects are replaced with regeneration, absorption and fire resistance. The candle then
 * loses durability and gets an item cooldown, which blocks further activations until it expires.
 */
package net.taldarel.artificers_armory.magic.enchantments.event;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.spirit_candle.SpiritCandleEvents;

@EventBusSubscriber
public class PhylacteryEvents {
    @SubscribeEvent
    public static void phylacteryEnchantActivate(LivingDamageEvent.Pre event) {
        LivingEntity victim = event.getEntity();
        Level level = victim.level();

        if (level.isClientSide) return;

        if (!(victim instanceof Player player)) return;

        // Only hits whose amount is at least player.getHealth() go on; smaller hits pass through
        // untouched.
        if (event.getNewDamage() < player.getHealth()) return;

        // get spirit candle
        ItemStack stack = ItemStack.EMPTY;
        if (player.getMainHandItem().getItem() instanceof SpiritCandleItem) {
            stack = player.getMainHandItem();
        } else if (player.getOffhandItem().getItem() instanceof SpiritCandleItem) {
            stack = player.getOffhandItem();
        }
        // A cooldown left by an earlier activation stops this one even when the candle is
        // otherwise eligible.
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return;

        int sacrificeLevel = UtilMethods.getEnchantmentLevel(level, stack, ModEnchantments.PHYLACTERY);
        if (sacrificeLevel <= 0) return;

        // check minion count near player
        AABB box = player.getBoundingBox().inflate(20);
        // The filter also requires isAlive(), so only minions passing it are counted and
        // sacrificed.
        List<Mob> minions = level.getEntitiesOfClass(
                Mob.class,
                box,
                candidate -> candidate instanceof OwnableMinion ownedMinion
                        && ownedMinion.getOwner() == player && candidate.isAlive()
        );

        int nearbyCount = minions.size();
        // Example: with a cap of 2, two nearby minions trigger the save, but with a cap of 5 they
        // do not, and three always trigger; a cap of 0 or less lets the save trigger with no
        // minions at all.
        int maxAllowed = SpiritCandleEvents.getMaxAllowedMinions(player);

        // cancel death by sacrificing minions if at least 3 are nearby or the cap is reached
        if (nearbyCount >= 3 || nearbyCount >= maxAllowed) {
            // sacrifice all nearby minions
            for (Mob minion : minions) {
                // Every minion in the list dies, not just the three needed to pass the check.
                minion.kill();
            }

            // Zeroing the damage is what keeps this hit from landing, and setting health to 1
            // leaves the player alive at one health point.
            event.setNewDamage(0);
            player.setHealth(1f);
            // Clearing all effects first means the three added next are the only effects left
            // after the save.
            player.removeAllEffects();

            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 45 * 20, 1));
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 5 * 20, 1));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40 * 20, 0));

            // damage the candle
            InteractionHand hand = player.getMainHandItem() == stack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            // The hand is found by comparing stack references, so the 20 durability damage goes to
            // the slot the candle was taken from.
            stack.hurtAndBreak(20, player, LivingEntity.getSlotForHand(hand));

            //apply item cooldown
            player.getCooldowns().addCooldown(stack.getItem(), 60 * 50); // 150 seconds

            // effects
            level.broadcastEntityEvent(player, EntityEvent.PROTECTED_FROM_DEATH); // Totem Particles
            // The sound plays at the player's position with a null source player, so it is sent to
            // nearby players including this one.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);


            ParticleMethods.ParticlesBurst(
                    level, ParticleTypes.SOUL,
                    player.getX(), player.getEyeY(), player.getZ(),
                    30, 0.8);
        }
    }
}
