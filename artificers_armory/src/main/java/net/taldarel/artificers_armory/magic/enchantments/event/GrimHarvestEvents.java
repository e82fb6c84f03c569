/*
 * Reacts to a living entity's death on the server when the killer is a player, or an OwnableMinion
 * owned by a player, holding a Spirit Candle enchanted with Grim Harvest. A chance roll that grows
 * with the enchantment level decides whether anything happens. If the player's owned minion count
 * is below their cap, SpiritCandleEvents spawns a new minion near the player. Otherwise a skeleton
 * priest appears where the victim died, and the player's minions inside their bounding box grown
 * by 20 are healed and given the Grim Harvest effect.
 */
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
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.entity.custom.SkeletonPriestEntity;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.util.spirit_candle.SpiritCandleEvents;

@EventBusSubscriber
public class GrimHarvestEvents {

    @SubscribeEvent
    public static void grimHarvestActivate(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        Entity killer = event.getSource().getEntity();

        if (killer == null) return;

        Level level = killed.level();
        if (level.isClientSide) return;

        // Kills by a minion are credited to its owning player; any other killer, or a minion whose
        // owner is not a player, gives null and ends processing.
        Player player = killer instanceof Player playerKiller ? playerKiller :
                killer instanceof OwnableMinion minion && minion.getOwner() instanceof Player ? (Player) minion.getOwner() : null;

        if (player == null) return;

        // prevent player's own minion from counting
        if (killed instanceof OwnableEntity ownable && ownable.getOwner() == player) return;

        // get spirit candle
        ItemStack stack = ItemStack.EMPTY;
        // The main hand is checked first, so when both hands hold a candle, the main-hand candle's
        // enchantment level is the one used.
        if (player.getMainHandItem().getItem() instanceof SpiritCandleItem) {
            stack = player.getMainHandItem();
        } else if (player.getOffhandItem().getItem() instanceof SpiritCandleItem) {
            stack = player.getOffhandItem();
        }

        if (stack.isEmpty()) return;

        int grimHarvestLevel = UtilMethods.getEnchantmentLevel(level, stack, ModEnchantments.GRIM_HARVEST);
        if (grimHarvestLevel <= 0) return;

        // 25% per level (max 90%)
        float procChance = Math.min(0.9f, 0.25f * grimHarvestLevel);
        // Worked example: level 1 gives 0.25 and level 3 gives 0.75, while level 4 would give 1.0
        // but is capped at 0.9; a roll above the chance skips the reward entirely.
        if (player.getRandom().nextFloat() > procChance) return;

        // The count is compared against the cap to choose between spawning a new minion and
        // healing the existing ones.
        int current = SpiritCandleEvents.countOwnedMinions(player, 20.0);
        int max = SpiritCandleEvents.getMaxAllowedMinions(player);
        // Computed once for the healing branch; for example, level 2 heals each minion by 6
        // health.
        int healingAmount = 3 * grimHarvestLevel;

        if (current < max) {
            // summon spirit minion
            BlockPos pos = SpiritCandleEvents.findNearbySpawnPos(level, player.blockPosition(), 5);
            SpiritCandleEvents.spawnMinion(level, pos, (SpiritCandleItem) stack.getItem(), player, stack);

            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.PLAYERS, 0.6f, 1.0f);

            ParticleMethods.ParticleTrailBlockToEntity(level, ParticleTypes.SOUL, pos, killed, 10);
        } else {
            // summon skeleton priest at the death location
            SkeletonPriestEntity priest = new SkeletonPriestEntity(ModEntities.SKELETON_PRIEST.get(), level);
            // getOnPos is the block under the victim's feet, so above().getCenter() puts the
            // priest at the center of the block the victim stood in.
            Vec3 spawnPos = killed.getOnPos().above().getCenter();
            priest.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            level.addFreshEntity(priest);

            // face the player
            double dx = player.getX() - spawnPos.x;
            double dz = player.getZ() - spawnPos.z;
            // atan2 gives the angle toward the player in the XZ plane in degrees, and subtracting
            // 90 turns it into entity yaw; for example, a player straight along +Z (dx 0, dz 1)
            // gives 90 - 90 = 0.
            float yaw = (float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90F;
            priest.setYRot(yaw);
            AABB box = player.getBoundingBox().inflate(20);

            List<Mob> minions = level.getEntitiesOfClass(
                    Mob.class,
                    box,
                    candidate -> candidate instanceof OwnableMinion ownedMinion && ownedMinion.getOwner() == player
            );

            for (Mob mob : minions) {
                mob.heal(healingAmount);
                // The effect lasts 100 ticks with amplifier level minus one, so enchantment level
                // 1 applies amplifier 0; it is not ambient and shows particles.
                mob.addEffect(new MobEffectInstance(ModMobEffects.GRIM_HARVEST, 100, grimHarvestLevel - 1, false, true));

                ParticleMethods.ParticlesAroundServerSide(
                        level, ParticleTypes.SOUL, mob.getX(), mob.getEyeY(), mob.getZ(),
                        5, 1.0
                );
            }
        }
    }
}
