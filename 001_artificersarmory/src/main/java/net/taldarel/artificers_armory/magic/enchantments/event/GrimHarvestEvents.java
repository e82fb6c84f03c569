package net.taldarel.artificers_armory.magic.enchantments.event;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.entity.custom.SkeletonPriestEntity;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.spirit_candle.SpiritCandleEvents;

/**
 * Runs for every living death, so each early return keeps unrelated deaths cheap.
 */
@Mod.EventBusSubscriber
public class GrimHarvestEvents {

    @SubscribeEvent
    public static void grimHarvestActivate(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        Entity killer = event.getSource().m_7639_();

        // Deaths with no entity behind the damage source never trigger the enchantment.
        if (killer == null) return;

        Level level = killed.m_9236_();
        if (level.f_46443_) return;

        // Credit goes to a killing player, or to the player who owns the OwnableMinion that made
        // the kill. Any other killer, including a minion with a non-player owner, gives null and
        // stops here.
        Player player = killer instanceof Player playerKiller ? playerKiller :
                killer instanceof OwnableMinion minion && minion.m_269323_() instanceof Player ? (Player) minion.m_269323_() : null;

        if (player == null) return;

        // prevent player's own minion from counting
        if (killed instanceof OwnableEntity ownable && ownable.m_269323_() == player) return;

        // get spirit candle
        ItemStack stack = ItemStack.f_41583_;
        // A candle in the main hand wins when both hands hold one. The enchantment level and the
        // summoned minion both come from that stack.
        if (player.m_21205_().m_41720_() instanceof SpiritCandleItem) {
            stack = player.m_21205_();
        } else if (player.m_21206_().m_41720_() instanceof SpiritCandleItem) {
            stack = player.m_21206_();
        }

        if (stack.m_41619_()) return;

        int grimHarvestLevel = UtilMethods.getEnchantmentLevel(stack, ModEnchantments.GRIM_HARVEST.get());
        if (grimHarvestLevel <= 0) return;

        // 25% per level (max 90%)
        float procChance = Math.min(0.9f, 0.25f * grimHarvestLevel);
        // Returns when the roll exceeds procChance. Level 2 gives 0.5, and from level 4 on the cap
        // holds it at 0.9.
        if (player.m_217043_().m_188501_() > procChance) return;

        // This 20-block radius matches the box used below to pick the minions to heal.
        int current = SpiritCandleEvents.countOwnedMinions(player, 20.0);
        int max = SpiritCandleEvents.getMaxAllowedMinions(player);
        // Used only on the priest branch; level 2 heals 6 per minion.
        int healingAmount = 3 * grimHarvestLevel;

        if (current < max) {
            // summon spirit minion
            BlockPos pos = SpiritCandleEvents.findNearbySpawnPos(level, player.m_20183_(), 5);
            // The cast holds because stack is only non-empty when its item is a SpiritCandleItem.
            SpiritCandleEvents.spawnMinion(level, pos, (SpiritCandleItem) stack.m_41720_(), player, stack);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_215746_, SoundSource.PLAYERS, 0.6f, 1.0f);

            ParticleMethods.ParticleTrailBlockToEntity(level, ParticleTypes.f_123746_, pos, killed, 10);
        } else {
            // summon skeleton priest at the death location
            SkeletonPriestEntity priest = new SkeletonPriestEntity(ModEntities.SKELETON_PRIEST.get(), level);
            Vec3 spawnPos = killed.m_20097_().m_7494_().m_252807_();
            priest.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            level.m_7967_(priest);

            // face the player
            double dx = player.m_20185_() - spawnPos.f_82479_;
            double dz = player.m_20189_() - spawnPos.f_82481_;
            // The -90 offset shifts the atan2 angle, which is measured from +x, so the priest ends
            // up facing the player.
            float yaw = (float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90F;
            priest.m_146922_(yaw);
            AABB box = player.m_20191_().m_82400_(20);

            List<Mob> minions = level.m_6443_(
                    Mob.class,
                    box,
                    candidate -> candidate instanceof OwnableMinion ownedMinion && ownedMinion.m_269323_() == player
            );

            for (Mob mob : minions) {
                mob.m_5634_(healingAmount);
                // The effect lasts 100 ticks with amplifier level - 1, so level 1 gives amplifier
                // 0.
                mob.m_7292_(new MobEffectInstance(ModMobEffects.GRIM_HARVEST.get(), 100, grimHarvestLevel - 1, false, true));

                ParticleMethods.ParticlesAroundServerSide(
                        level, ParticleTypes.f_123746_, mob.m_20185_(), mob.m_20188_(), mob.m_20189_(),
                        5, 1.0
                );
            }
        }
    }
}
