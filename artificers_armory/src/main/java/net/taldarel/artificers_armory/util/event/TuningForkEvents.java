/*
 * Implements the tuning fork's combat and right-click effects. Stat helpers combine the fork
 * item's base fields with Power, Efficiency and the Amplitude enchantment.
 * causePostAttackShockwave schedules particles and then area damage around a struck target.
 * tuningForkUseItem picks one of three outcomes: resonate worn armor while crouching, resonate the
 * item in the other hand, or release a sonic shockwave. Resonance is stored on an item stack as a
 * TUNING_FORK_RESONANCE component holding a level, an absolute expiry game time and four
 * enchantment flags. Every resonance reader goes through hasActiveResonance, which strips an
 * expired component, so a read can change the stack.
 */
package net.taldarel.artificers_armory.util.event;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.item.custom.tools.TuningForkItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

public class TuningForkEvents {
    // enchantments and power for fork's effects
    public static int getAdjustedEffectLevel(ItemStack stack, Level level) {
        // The level is resonanceLevel plus the Power level, never below 1. For example, base 2
        // with Power III gives 5, and base 0 without Power still gives 1. Stacks that are not
        // forks give 0.
        if (stack.getItem() instanceof TuningForkItem fork) {
            return Math.max(1, fork.resonanceLevel + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER));
        }
        return 0;
    }
    public static int getAdjustedEffectDuration(ItemStack stack, Level level) {
        // Returns ticks: (seconds + 5 per Efficiency level) * 20, never below 1. For example, 10
        // seconds with Efficiency II gives (10 + 10) * 20 = 400 ticks.
        if (stack.getItem() instanceof TuningForkItem fork) {
            return Math.max(1, (fork.resonanceDurationSeconds + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.EFFICIENCY) * 5) * 20);
        }
        return 0;
    }
    public static float getAdjustedAreaDamage(ItemStack stack, Level level) {
        // Damage is the base plus the Power level, plus a flat 1.5 when Amplitude is present, and
        // never below 1. For example, base 4 with Power II and Amplitude gives 7.5.
        if (stack.getItem() instanceof TuningForkItem fork) {
            // if amplitude, boost damage by 1.5
            if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.AMPLITUDE)) {
                return (float) Math.max(1, fork.areaDamage + 1.5 + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER));
            }
            // otherwise, scale with power enchant
            return Math.max(1, fork.areaDamage + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER));
        }
        return 0;
    }
    public static int getAdjustedEchoDelay(ItemStack stack, Level level) {
        // The delay is in ticks and is read by causePostAttackShockwave: 40 with Amplitude, 20
        // otherwise. The particles fire 10 ticks before this, so a 20-tick echo shows particles at
        // tick 10.
        if (stack.getItem() instanceof TuningForkItem) {
            if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.AMPLITUDE)) {
                return 40;
            }
            return 20;
        }
        return 0;
    }
    public static double getAdjustedEchoRadius(ItemStack stack, Level level) {
        // This is the half-width of the cube-shaped damage box, so the cube is 5 blocks wide with
        // Amplitude and 3 blocks wide without.
        if (stack.getItem() instanceof TuningForkItem) {
            if (UtilMethods.hasEnchantment(level, stack, ModEnchantments.AMPLITUDE)) {
                return 2.5;
            }
            return 1.5;
        }
        return 0;
    }

    // Shockwave delayed after a post attack effect
    public static void causePostAttackShockwave(LivingEntity target, LivingEntity attacker, ItemStack toolStack) {
        // The effect only runs on the server, because the queued work and the entity damage must
        // be authoritative.
        if (attacker.level().isClientSide) return;

        // The centre is fixed at the target's mid-height at the moment of the hit. The delayed
        // echo lands where the target stood, even if it has since moved or died.
        Vec3 echoPosition = target.position().add(0, target.getBbHeight() / 2, 0);

        if (toolStack.getItem() instanceof TuningForkItem tuningFork) {
            // Damage is computed now, at hit time. The echo radius, by contrast, is read again
            // from the stack inside the delayed task.
            float damage = getAdjustedAreaDamage(toolStack, attacker.level());
            int echoDelay = getAdjustedEchoDelay(toolStack, attacker.level());

            // make particles

            // with delay
            ArtificersArmory.queueServerWork(echoDelay - 10, () -> {
            // particles server-side
            if (attacker instanceof Player player) {
                Level level = player.level();
                // The sonic boom particle is only spawned when the attacker is a player. A
                // non-player attacker still deals the delayed damage, but without particles.
                ParticleMethods.ParticlesAroundServerSide(level, ParticleTypes.SONIC_BOOM, echoPosition.x, echoPosition.y, echoPosition.z,
                        1, 0
                );
            }
            });

            // delay damage
            ArtificersArmory.queueServerWork(echoDelay, () -> {
                Level level = attacker.level();

                // The box is an axis-aligned cube centred on the echo point. Each bound re-reads
                // the radius from the stack when the task runs.
                AABB area = new AABB(
                        echoPosition.x - getAdjustedEchoRadius(toolStack, attacker.level()),
                        echoPosition.y - getAdjustedEchoRadius(toolStack, attacker.level()),
                        echoPosition.z - getAdjustedEchoRadius(toolStack, attacker.level()),
                        echoPosition.x + getAdjustedEchoRadius(toolStack, attacker.level()),
                        echoPosition.y + getAdjustedEchoRadius(toolStack, attacker.level()),
                        echoPosition.z + getAdjustedEchoRadius(toolStack, attacker.level())
                );

                // Every living entity in the cube is collected, including the originally struck
                // target, so the target takes the echo damage as well.
                List<LivingEntity> nearbyEntities = level.getEntitiesOfClass(LivingEntity.class, area,
                        e -> e.isAlive());

                for (LivingEntity entity : nearbyEntities) {
                    // The attacker and, when the attacker is a player, anyone
                    // FirebrandEvents.isAlly reports as an ally are spared.
                    if (entity == attacker) continue;
                    if (attacker instanceof Player player && FirebrandEvents.isAlly(player, entity)) continue;

                    // The damage is sourced as a mob attack by the attacker, so death and kill
                    // credit go to them.
                    entity.hurt(attacker.damageSources().mobAttack(attacker), damage);
                }

                // sound at center
                level.playSound(null,
                        echoPosition.x, echoPosition.y, echoPosition.z,
                        SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 0.8F);
            });
        }
    }

    // Fork Item Right Click ability
    public static void tuningForkUseItem(Level level, Player player, ItemStack stack) {
        // The hand is found by object identity. If the used stack is not the exact main-hand
        // instance, the off hand is assumed.
        InteractionHand activeHand = player.getMainHandItem() == stack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        InteractionHand offHand = (activeHand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        // The item in the other hand is the candidate target for the off-hand resonance branch.
        ItemStack offHandItem = player.getItemInHand(offHand);
        player.swing(activeHand);

        // Check for enchantments
        boolean isHarmonize = UtilMethods.hasEnchantment(level, stack, ModEnchantments.HARMONIZE);
        // These flags are copied into the resonance record, so the target item carries the fork's
        // enchantments until the resonance expires.
        boolean isDistortion = UtilMethods.hasEnchantment(level, stack, ModEnchantments.DISTORTION);
        boolean isAmplitude = UtilMethods.hasEnchantment(level, stack, ModEnchantments.AMPLITUDE);
        boolean isFrequency = UtilMethods.hasEnchantment(level, stack, ModEnchantments.FREQUENCY);

        // If player crouching, apply resonance to all armor items
        if (player.isCrouching()) {
            // Get all equipped armor pieces
            ItemStack headArmor = player.getItemBySlot(EquipmentSlot.HEAD);
            ItemStack chestArmor = player.getItemBySlot(EquipmentSlot.CHEST);
            ItemStack legsArmor = player.getItemBySlot(EquipmentSlot.LEGS);
            ItemStack feetArmor = player.getItemBySlot(EquipmentSlot.FEET);

            // Apply resonance to each piece of armor
            int amount = 0;
            // Each non-empty armor slot gets the same level and duration, and each one counts
            // toward the durability cost. With three pieces worn, the fork loses 3 durability.
            // With no armor worn it loses none, but the sound still plays.
            if (!headArmor.isEmpty()) {
                applyResonance(level, headArmor,
                        getAdjustedEffectLevel(stack, level),
                        getAdjustedEffectDuration(stack, level),
                        isHarmonize, isDistortion, isAmplitude, isFrequency
                );
                amount++;
            }

            if (!chestArmor.isEmpty()) {
                applyResonance(level, chestArmor,
                        getAdjustedEffectLevel(stack, level),
                        getAdjustedEffectDuration(stack, level),
                        isHarmonize, isDistortion, isAmplitude, isFrequency
                );
                amount++;
            }

            if (!legsArmor.isEmpty()) {
                applyResonance(level, legsArmor,
                        getAdjustedEffectLevel(stack, level),
                        getAdjustedEffectDuration(stack, level),
                        isHarmonize, isDistortion, isAmplitude, isFrequency
                );
                amount++;
            }

            if (!feetArmor.isEmpty()) {
                applyResonance(level, feetArmor,
                        getAdjustedEffectLevel(stack, level),
                        getAdjustedEffectDuration(stack, level),
                        isHarmonize, isDistortion, isAmplitude, isFrequency
                );
                amount++;
            }

            // damage for enchanted armor pieces
            stack.hurtAndBreak(amount, player, LivingEntity.getSlotForHand(activeHand));

            // Sound effect
            level.playSound(null,
                    player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 0.8F);
            // Returning here stops the shared sound at the end of the method from playing a second
            // time.
            return;

        // If holding another item in off hand, apply resonance to them
        } else if (!(offHandItem.getItem() instanceof TuningForkItem) && !offHandItem.isEmpty()
                && !hasActiveResonance(offHandItem, level)) {
            // This branch only runs when the other-hand item is non-empty, is not a fork, and has
            // no active resonance. An active resonance is therefore never refreshed; that case
            // falls through to the shockwave branch. The hasActiveResonance check also clears an
            // expired component from that item. Both this branch and the shockwave cost the fork 1
            // durability.
            applyResonance(level, offHandItem,
                    getAdjustedEffectLevel(stack, level),
                    getAdjustedEffectDuration(stack, level),
                    isHarmonize, isDistortion, isAmplitude, isFrequency
            );
            // damage for the resonated item
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(activeHand));

        } else {
            // Create a sonic boom shockwave
            createShockwave(level, player, stack);
            // damage the fork
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(activeHand));
        }

        // Sound effect
        level.playSound(null,
                player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    // Method to create a shockwave on the tuning fork use
    public static void createShockwave(Level level, Player player, ItemStack stack) {
        // The early client return also guards the ServerLevel cast used for the particles below.
        if (level.isClientSide) return;

        // The same radius serves as the particle ring's radius and as the half-width of the damage
        // cube.
        float radius = 3.0f;
        Vec3 center = player.position().add(0, player.getBbHeight() * 0.5, 0);
        double increments = 8; // 8 evenly spaced directions around the player

        // Spawn sonic boom particles in NSEW diagonals, like a cross with a circle around it
        for (int i = 0; i < increments; i++) {
            // Angles step by 45°. For example, i = 2 gives π/2, which places the particle at x + 0
            // and z + 3.
            double angle = 2 * Math.PI * i / increments;
            double x = center.x + Math.cos(angle) * radius;
            double z = center.z + Math.sin(angle) * radius;

            ((ServerLevel) level).sendParticles(
                    ParticleTypes.SONIC_BOOM,
                    x, center.y, z,
                    1,
                    0, 0, 0,
                    0.0);
        }

        // Damage entities within radius
        AABB area = new AABB(
                center.x - radius, center.y - radius, center.z - radius,
                center.x + radius, center.y + radius, center.z + radius
        );

        // Because the damage area is a cube, entities near its corners, up to about 5.2 blocks
        // away in a straight line, are hit even though the ring is drawn at 3.
        List<LivingEntity> nearbyEntities = level.getEntitiesOfClass(LivingEntity.class, area,
                LivingEntity::isAlive);

        for (LivingEntity entity : nearbyEntities) {
            if (entity == player) continue;
            // The user and their allies are excluded, so only other entities take shockwave
            // damage.
            if (FirebrandEvents.isAlly(player, entity)) continue;

            // The player is passed as both the direct entity and the cause of indirect-magic
            // damage. The damage value is recomputed for each entity.
            entity.hurt(player.damageSources().indirectMagic(player, player), getAdjustedAreaDamage(stack, level));
        }

        // Play sound
        level.playSound(null,
                center.x, center.y, center.z,
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    // Helper methods to check for resonance
    private static boolean hasResonance(ItemStack stack) {
        // This checks only whether the component is present and ignores expiry. Public callers use
        // hasActiveResonance instead.
        return stack.has(ModComponents.TUNING_FORK_RESONANCE);
    }

    public static int getResonanceLevel(ItemStack stack, Level level) {
        // Returns 0 for stacks with no resonance or with expired resonance.
        if (!hasActiveResonance(stack, level)) return 0;

        ModComponents.TuningForkResonance c = stack.get(ModComponents.TUNING_FORK_RESONANCE);
        return c != null ? c.level() : 0;
    }

    public static boolean hasHarmonize(ItemStack stack, Level level) {
        // This and the three flag readers below report a stored enchantment flag only while the
        // resonance is active, and false otherwise.
        if (!hasActiveResonance(stack, level)) return false;

        ModComponents.TuningForkResonance c = stack.get(ModComponents.TUNING_FORK_RESONANCE);
        return c != null && c.hasHarmonize();
    }

    public static boolean hasFrequency(ItemStack stack, Level level) {
        if (!hasActiveResonance(stack, level)) return false;

        ModComponents.TuningForkResonance c = stack.get(ModComponents.TUNING_FORK_RESONANCE);
        return c != null && c.hasFrequency();
    }

    public static boolean hasDistortion(ItemStack stack, Level level) {
        if (!hasActiveResonance(stack, level)) return false;

        ModComponents.TuningForkResonance c = stack.get(ModComponents.TUNING_FORK_RESONANCE);
        return c != null && c.hasDistortion();
    }

    public static boolean hasAmplitude(ItemStack stack, Level level) {
        if (!hasActiveResonance(stack, level)) return false;

        ModComponents.TuningForkResonance c = stack.get(ModComponents.TUNING_FORK_RESONANCE);
        return c != null && c.hasAmplitude();
    }

    /**
     * A resonance is active strictly before its expiry tick. For example, one applied at game time
     * 1000 for 400 ticks expires at 1400: it is active through 1399 and removed at 1400.
     */
    public static boolean hasActiveResonance(ItemStack stack, Level level) {
        if (!hasResonance(stack)) return false;

        ModComponents.TuningForkResonance c = stack.get(ModComponents.TUNING_FORK_RESONANCE);
        if (c == null) return false;

        long expireTime = c.expireTime();
        if (level.getGameTime() >= expireTime) {
            // Removing the component on the first read after expiry keeps stale resonance from
            // persisting on the stack.
            stack.remove(ModComponents.TUNING_FORK_RESONANCE);
            return false;
        }
        return true;
    }

    public static int getRemainingResonanceTicks(ItemStack stack, Level level) {
        if (!hasActiveResonance(stack, level)) return 0;

        ModComponents.TuningForkResonance c = stack.get(ModComponents.TUNING_FORK_RESONANCE);
        // The remaining time is the expiry tick minus the current game time, clamped at 0. With an
        // expiry of 1400 at game time 1300, this gives 100.
        return c != null ? (int) Math.max(0, c.expireTime() - level.getGameTime()) : 0;
    }

    // Helper method to apply resonance
    public static void applyResonance(Level level, ItemStack stack, int resonanceLevel, int duration,
                                      boolean isHarmonize, boolean isDistortion,
                                      boolean isAmplitude, boolean isFrequency) {
        // Expiry is stored as an absolute game time, so it keeps counting while the item sits
        // unused.
        long expireTime = level.getGameTime() + duration;
        ModComponents.TuningForkResonance resonance = new ModComponents.TuningForkResonance(
                resonanceLevel,
                expireTime,
                isHarmonize,
                isDistortion,
                isAmplitude,
                isFrequency
        );
        // Setting the component replaces any existing resonance outright; the values are not
        // merged.
        stack.set(ModComponents.TUNING_FORK_RESONANCE, resonance);
    }
}
