/*
 * Runs the Oculus item's firing logic on the server while it is in use, and adds a damage hook
 * that lets shield orbs absorb hits. Each qualifying use tick picks one of three spawners by
 * enchantment: shield orbs, homing orbs, or a single growing singularity. Their limits come from
 * getAllowedProjectilesNumber and their damage from getAdjustedDamage, and each newly spawned
 * entity costs one durability point. Caps are enforced by scanning the world for living orbs the
 * player owns rather than by stored counters, so an orb that dies or is discarded frees its slot
 * right away. The damage handler uses up one owned shield per incoming hit.
 */
package net.taldarel.artificers_armory.util.event;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.OrbShieldEntity;
import net.taldarel.artificers_armory.entity.custom.oculus.SingularityEntity;
import net.taldarel.artificers_armory.item.custom.tools.OculusItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

@EventBusSubscriber
public class OculusEvents {

    /**
     * Base damage is the item's projectileDamage plus its Power level, e.g. 4 with Power III gives
     * 7; any stack that is not an Oculus yields 0.
     */
    public static int getAdjustedDamage(Level level, ItemStack stack) {
        if (stack.getItem() instanceof OculusItem oculus) {
            return oculus.projectileDamage + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER);
        }
        return 0;
    }

    /**
     * Multishot raises the limit from 3 to 5. The value caps live homing orbs and shields, and is
     * the largest size a singularity may grow to; a stack that is not an Oculus gets 0, so no orb
     * or shield can spawn from it.
     */
    public static int getAllowedProjectilesNumber(Level level, ItemStack stack) {
        if (stack.getItem() instanceof OculusItem) {
            if (UtilMethods.hasEnchantment(level, stack, Enchantments.MULTISHOT)) {
                return 5;
            }
            return 3;
        }
        return 0;
    }

    public static void oculusUseTick(Level level, Player player, ItemStack stack) {
        // All spawning, sounds and durability loss happen on the server only.
        if (level.isClientSide) return;

        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        // Elapsed use time is derived from the countdown, e.g. a duration of 100 with 90 ticks
        // remaining gives 10 elapsed.
        int elapsedTicks = max - remaining;

        if (elapsedTicks < 10) return; // Short delay before the first shot

        int efficiency = UtilMethods.getEnchantmentLevel(level, stack, Enchantments.EFFICIENCY);
        // Each Efficiency level shortens the interval by 2 ticks, clamped at 5: level 0 gives 26,
        // level 5 gives 16, and level 11 or more gives 5.
        int interval = Math.max(5, 26 - (efficiency * 2));

        // Shots fire only when elapsed time is a multiple of the interval, so with no Efficiency
        // the first shot lands at tick 26; the 10-tick delay only matters once the interval drops
        // below 10, e.g. an interval of 8 first fires at 16.
        if (elapsedTicks % interval == 0) {
            // Ring of Protection takes precedence over Singularity when both are present; homing
            // orbs are the default when neither is.
            if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.RING_OF_PROTECTION)) {
                doShield(player, stack, level);
            } else if (!UtilMethods.hasEnchantment(level, stack, ModEnchantments.SINGULARITY)) {
                doProjectile(player, stack, level);
            } else {
                doSingularity(player, stack, level);
            }
        }
    }

    public static void doProjectile(Player player, ItemStack stack, Level level) {
        int current = getNearbyProjectiles(player);
        int maxOrbs = getAllowedProjectilesNumber(level, stack);

        // When the cap is reached nothing spawns and no durability is spent.
        if (current >= maxOrbs) return;

        HomingOrbEntity orb = new HomingOrbEntity(ModEntities.HOMING_ORB.get(), level);
        // Spawns at half eye height, roughly chest level, facing the player's current look
        // rotation.
        orb.moveTo(player.getX(), player.getY() + player.getEyeHeight() * 0.5, player.getZ(), player.getYRot(), player.getXRot());
        orb.setOwner(player);
        orb.setDamage(getAdjustedDamage(level, stack));
        // Homing orbs get exactly one mode: Telekinesis if enchanted, otherwise orbiting.
        if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.TELEKINESIS)) orb.setTelekinesis(true);
        else orb.setOrbiting(true);

        level.addFreshEntity(orb);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_STEP, SoundSource.PLAYERS, 0.8F, 1.2F);

        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    public static void doSingularity(Player player, ItemStack stack, Level level) {
        int maxSize = getAllowedProjectilesNumber(level, stack);
        SingularityEntity existing = getNearbySingularity(player);

        // Each player keeps one singularity: later shots grow the first one found instead of
        // spawning a second, until its size reaches the cap.
        if (existing != null) {
            if (existing.getSize() < maxSize) {
                existing.grow();
                // Pitch rises 0.05 per size step after growing, so size 3 plays at 0.95 and size 5
                // at 1.05.
                level.playSound(null, existing.getX(), existing.getY(), existing.getZ(), SoundEvents.PORTAL_AMBIENT, SoundSource.PLAYERS, 1.0F, 0.8F + (existing.getSize()*0.05f));
            }
            // Growing, or sitting at full size, costs no durability.
            return;
        }

        SingularityEntity orb = new SingularityEntity(ModEntities.SINGULARITY.get(), level);
        orb.moveTo(player.getX(), player.getY() + player.getEyeHeight() * 0.5, player.getZ(), player.getYRot(), player.getXRot());
        orb.setOwner(player);
        // A new singularity deals half damage with integer division, e.g. 7 becomes 3.
        orb.setDamage(getAdjustedDamage(level, stack) / 2);
        orb.setSize(1.0F);
        if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.TELEKINESIS)) orb.setTelekinesis(true);
        else orb.setOrbiting(true);

        level.addFreshEntity(orb);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PORTAL_AMBIENT, SoundSource.PLAYERS, 0.2F, 1.2F);

        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    public static void doShield(Player player, ItemStack stack, Level level) {
        int current = getNearbyShields(player);
        int maxOrbs = getAllowedProjectilesNumber(level, stack);

        if (current >= maxOrbs) return;

        OrbShieldEntity orb = new OrbShieldEntity(ModEntities.ORB_SHIELD.get(), level);
        orb.moveTo(player.getX(), player.getY() + player.getEyeHeight() * 0.5, player.getZ(), player.getYRot(), player.getXRot());
        orb.setOwner(player);
        if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.TELEKINESIS)) orb.setTelekinesis(true);
        // With Singularity also present, shields deal 1.5 times the adjusted damage, e.g. 7
        // becomes 10.5, kept as a float.
        if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.SINGULARITY)) orb.setDamage(getAdjustedDamage(level, stack) * 1.5f);
        else orb.setDamage(getAdjustedDamage(level, stack));
        // Shields always orbit, even when Telekinesis is also set on them.
        orb.setOrbiting(true);

        level.addFreshEntity(orb);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_STEP, SoundSource.PLAYERS, 0.8F, 1.2F);

        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    public static int getNearbyProjectiles(LivingEntity entity) {
        double radius = 16.0;
        // Searches a box grown 16 blocks on every side of the entity's bounding box and counts
        // only living orbs it owns; orbs farther away stop counting toward the cap.
        return entity.level().getEntitiesOfClass(HomingOrbEntity.class,
                entity.getBoundingBox().inflate(radius),
                orb -> orb.getOwner() == entity && orb.isAlive()).size();
    }

    public static int getNearbyShields(LivingEntity entity) {
        double radius = 16.0;
        // Same owned-and-alive 16-block search, applied to shield orbs.
        return entity.level().getEntitiesOfClass(OrbShieldEntity.class,
                entity.getBoundingBox().inflate(radius),
                orb -> orb.getOwner() == entity && orb.isAlive()).size();
    }

    public static @Nullable SingularityEntity getNearbySingularity(LivingEntity entity) {
        double radius = 16.0;
        // Returns whichever matching singularity the query lists first, or null when none is in
        // range.
        return entity.level().getEntitiesOfClass(SingularityEntity.class,
                entity.getBoundingBox().inflate(radius),
                orb -> orb.getOwner() == entity && orb.isAlive()
        ).stream().findFirst().orElse(null);
    }

    @SubscribeEvent
    public static void consumeShieldToProtectOwnerEvent(LivingDamageEvent.Pre event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        Entity sourceEntity = source.getEntity();

        if (entity instanceof Player player) {
            if (player.level().isClientSide) return;

            // Damage the player dealt to themselves never uses up a shield; damage with no source
            // entity, such as a fall, still does.
            if (sourceEntity == player) return;

            // Only shields within 6 blocks protect, a tighter range than the 16-block box used for
            // the spawn cap, so a distant shield still counts toward the cap but cannot absorb.
            List<OrbShieldEntity> shields = player.level().getEntitiesOfClass(
                    OrbShieldEntity.class,
                    player.getBoundingBox().inflate(6.0),
                    orb -> orb.isAlive() && orb.getOwner() == player
            );

            if (shields.isEmpty()) return;

            // One shield is removed per hit and the damage is set to zero, so each shield absorbs
            // exactly one hit of any size.
            OrbShieldEntity shield = shields.getFirst();
            shield.discard();
            event.setNewDamage(0);

            ParticleMethods.ParticlesBurst(player.level(), ParticleTypes.ENCHANTED_HIT,
                    player.getX(), player.getY() + player.getBbHeight() * 0.5, player.getZ(), 12, 0.4);

            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0F, 1.2F);
        }
    }


}
