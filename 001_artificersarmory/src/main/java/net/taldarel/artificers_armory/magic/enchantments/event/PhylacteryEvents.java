package net.taldarel.artificers_armory.magic.enchantments.event;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.spirit_candle.SpiritCandleEvents;

@Mod.EventBusSubscriber
public class PhylacteryEvents {
    @SubscribeEvent
    public static void phylacteryEnchantActivate(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        Level level = victim.m_9236_();

        if (level.f_46443_) return;

        if (!(victim instanceof Player player)) return;

        // Only hits whose amount is at least player.m_21223_() go on; smaller hits pass through
        // untouched.
        if (event.getAmount() < player.m_21223_()) return;

        // get spirit candle
        ItemStack stack = ItemStack.f_41583_;
        if (player.m_21205_().m_41720_() instanceof SpiritCandleItem) {
            stack = player.m_21205_();
        } else if (player.m_21206_().m_41720_() instanceof SpiritCandleItem) {
            stack = player.m_21206_();
        }
        if (stack.m_41619_()) return;

        int sacrificeLevel = UtilMethods.getEnchantmentLevel(stack, ModEnchantments.PHYLACTERY.get());
        if (sacrificeLevel <= 0) return;

        // check minion count near player
        AABB box = player.m_20191_().m_82400_(20);
        // The filter also requires m_6084_(), so only minions passing it are counted and
        // sacrificed.
        List<Mob> minions = level.m_6443_(
                Mob.class,
                box,
                candidate -> candidate instanceof OwnableMinion ownedMinion
                        && ownedMinion.m_269323_() == player && candidate.m_6084_()
        );

        // With a cap below 3, fewer minions are enough; a cap of 2 triggers with 2 nearby.
        int nearbyCount = minions.size();
        int maxAllowed = SpiritCandleEvents.getMaxAllowedMinions(player);

        // cancel death by sacrificing minions if at least 3 are nearby or the cap is reached
        if (nearbyCount >= 3 || nearbyCount >= maxAllowed) {
            // sacrifice all nearby minions
            for (Mob minion : minions) {
                // Every listed minion is sacrificed, not just the three needed to qualify.
                minion.m_6074_();
            }

            // Cancelling drops this damage, and the lines after it set the player's state
            // directly.
            event.setCanceled(true);
            player.m_21153_(1f);
            player.m_21219_();

            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 45 * 20, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 5 * 20, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40 * 20, 0));

            // damage the candle
            InteractionHand hand = player.m_21205_() == stack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            // Costs 20 durability; the callback is given the hand that holds the candle.
            stack.m_41622_(20, player, entity -> entity.m_21190_(hand));

            //apply item cooldown
            player.m_36335_().m_41524_(stack.m_41720_(), 60 * 50); // 150 seconds

            // effects
            level.m_7605_(player, (byte) 35); // Totem Particles
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0f, 1.0f);


            ParticleMethods.ParticlesBurst(
                    level, ParticleTypes.f_123746_,
                    player.m_20185_(), player.m_20188_(), player.m_20189_(),
                    30, 0.8);
        }
    }
}
