/*
 * Applies Resonance effects, asking TuningForkEvents whether a stack has active resonance, its
 * level, and which modifiers it carries. Resonant armor pieces sum their levels into damage
 * reduction, while a resonant main-hand weapon, raised shield, bow or crossbow, or tool triggers
 * delayed echo blasts, echo arrows or extra block breaks. Delayed work is scheduled in ticks
 * through ArtificersArmory.queueServerWork, and doEcho is the shared blast routine, which may
 * schedule sub-echoes of itself. Echo damage is indirect magic from the player, which the strike
 * handler uses to keep echoes from echoing again.
 */
package net.taldarel.artificers_armory.util.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;

@EventBusSubscriber
public class ResonanceEvents {

    @SubscribeEvent
    public static void resonanceDamageNegationEvent(LivingDamageEvent.Pre event){
        LivingEntity entity = event.getEntity();
        Level level = entity.level();
        // Reads the new damage, not the original, so this reduction stacks on any change already
        // applied by earlier listeners.
        float amount = event.getNewDamage();

        if(level.isClientSide){
            return;
        }

        if(!(entity instanceof Player)){
            return;
        }

        ItemStack head = entity.getItemBySlot(EquipmentSlot.HEAD);
        ItemStack body = entity.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack legs = entity.getItemBySlot(EquipmentSlot.LEGS);
        ItemStack feet = entity.getItemBySlot(EquipmentSlot.FEET);

        // Each armor piece with active resonance adds its own level; other pieces add nothing, so
        // an unarmored player takes full damage.
        int resonanceLevel = 0;

        if(TuningForkEvents.hasActiveResonance(head, level)){
            resonanceLevel = resonanceLevel + TuningForkEvents.getResonanceLevel(head, level);
        }
        if(TuningForkEvents.hasActiveResonance(body, level)){
            resonanceLevel = resonanceLevel + TuningForkEvents.getResonanceLevel(body, level);
        }
        if(TuningForkEvents.hasActiveResonance(legs, level)){
            resonanceLevel = resonanceLevel + TuningForkEvents.getResonanceLevel(legs, level);
        }
        if(TuningForkEvents.hasActiveResonance(feet, level)){
            resonanceLevel = resonanceLevel + TuningForkEvents.getResonanceLevel(feet, level);
        }

        // Reduction grows with the square root of the summed level over 20: a total of 5 gives 0.4
        // × 0.5 = 0.2, a 20% cut, and 20 gives a 40% cut. The float cast happens before the
        // division, so small totals are not truncated to 0.
        float damageReduction = (0.4f * (float) Math.sqrt((float) resonanceLevel / 20));
        event.setNewDamage((amount * (1f - damageReduction)));
    }

    @SubscribeEvent
    public static void resonanceEchoStrikeEvent(LivingDamageEvent.Post event) {
        Entity entity = event.getSource().getEntity();

        if (entity instanceof Player player) {
            Level level = player.level();
            LivingEntity victim = event.getEntity();

            // The player's own magic (echoes, Harmonize, fork shockwaves) does not echo again.
            if (event.getSource().is(DamageTypes.INDIRECT_MAGIC) && event.getSource().getDirectEntity() == player) return;

            if (level.isClientSide) return;

            // Only the main-hand item is checked for resonance.
            if (!TuningForkEvents.hasActiveResonance(player.getMainHandItem(), level)) return;

            // Uses the damage from before any Pre-stage reductions, so armor or Resonance
            // reduction on the victim does not shrink the echo.
            float damage = event.getOriginalDamage();

            // Scales by 0.5 plus 0.1 per level: a 10-damage hit at level 3 echoes for 8, and at
            // level 5 for 10.
            double finalDamage = damage * (0.5 + 0.1 * TuningForkEvents.getResonanceLevel(player.getMainHandItem(), level));

            Vec3 echoPos = victim.position().add(0, victim.getBbHeight() / 2, 0);

            int delay = 20;
            double echoRadius = 1.5;

            // Offensive echo centered on the victim's middle, 20 ticks later with radius 1.5
            // before any Amplitude bonus.
            doEcho(echoPos, level, delay, (float) echoRadius, (float) finalDamage, player, player.getMainHandItem(), false, false);
            if (TuningForkEvents.hasHarmonize(player.getMainHandItem(), level)) {
                AABB area = victim.getBoundingBox().inflate(4);
                // Harmonize immediately hits every living entity of the victim's type within 4
                // blocks of its box, the victim included, for a third of the echo damage (8
                // becomes about 2.67). As indirect magic from the player, these hits do not start
                // new echoes.
                List<LivingEntity> nearby = level.getEntitiesOfClass(
                    LivingEntity.class, area,
                    living -> living.getType() == victim.getType()
                );
                for(LivingEntity target : nearby) {
                    target.hurt(player.damageSources().indirectMagic(player, player), (float) finalDamage / 3);
                }
            }
        }
    }

    @SubscribeEvent
    public static void resonanceShieldBlockEvent(LivingDamageEvent.Post event) {
        LivingEntity blocker = event.getEntity();
        Level level = blocker.level();

        if (blocker instanceof Player player) {
            if (!blocker.isBlocking()) return;

            // While blocking, the item in use is the raised shield, so its resonance is what
            // counts.
            ItemStack shield = player.getUseItem();

            if (!TuningForkEvents.hasActiveResonance(shield, level)) return;
            int resonanceLevel = TuningForkEvents.getResonanceLevel(shield, level);

            Vec3 echoPos = blocker.position().add(0, blocker.getBbHeight() * 0.5, 0);
            // Flat damage of 2 plus the level, e.g. 5 at level 3, regardless of how hard the
            // blocked hit was.
            float damage = 2.0f + resonanceLevel;

            // Defensive echo centered on the player with radius 2; the defensive flag makes
            // Distortion push targets away instead of pulling them in.
            doEcho(echoPos, level, 20, 2.0f, damage, player, shield, false, true);

            if (TuningForkEvents.hasHarmonize(shield, level)) {
                Entity attackerEntity = event.getSource().getEntity();
                if (attackerEntity instanceof LivingEntity attacker) {
                    // Every target gets its own copy of one effect, lasting 40 ticks per resonance
                    // level.
                    int duration = resonanceLevel * 40; // 2 sec per level

                    // Amplifier 0, not ambient, particles visible; at level 3 it lasts 120 ticks.
                    MobEffectInstance weakness = new MobEffectInstance(MobEffects.WEAKNESS, duration, 0, false, true);

                    attacker.addEffect(weakness);

                    AABB area = attacker.getBoundingBox().inflate(4);
                    // The attacker matches its own type, so it is also in this list and gets the
                    // effect again from a fresh copy.
                    List<LivingEntity> nearby = level.getEntitiesOfClass(
                        LivingEntity.class, area,
                        entity -> entity.getType() == attacker.getType()
                    );
                    for (LivingEntity target : nearby) {
                        target.addEffect(new MobEffectInstance(weakness));
                    }
                }

            }
        }
    }

    @SubscribeEvent
    public static void resonanceArrowEvent(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        Level level = entity.level();
        if(level.isClientSide) {
            return;
        }

        if(entity instanceof AbstractArrow arrow){
            if(arrow.getOwner() instanceof Player player){
                // Echo arrows carry this tag from creation, so when they join the level they are
                // skipped and cannot spawn echoes of their own.
                if(arrow.getPersistentData().getBoolean("ResonanceEcho")) return;
                ItemStack ranged = player.getMainHandItem();

                // Resonance is read from the main-hand item, which must be a bow or crossbow.
                if(!(ranged.getItem() instanceof BowItem || ranged.getItem() instanceof CrossbowItem)) return;
                if(!TuningForkEvents.hasActiveResonance(ranged, level)) return;

                int resonanceLevel = TuningForkEvents.getResonanceLevel(ranged, level);

                // Echo chance is 10% per level, e.g. 30% at level 3; from level 10 on, every arrow
                // echoes.
                float chance = resonanceLevel * 0.1f;

                if (player.getRandom().nextFloat() > chance) return;

                // Position, velocity, base damage and crit state are copied at spawn, so the echo
                // replays the original shot from its start even after the source arrow has moved
                // or landed.
                Vec3 pos = arrow.position();
                Vec3 delta = arrow.getDeltaMovement();
                double damage = arrow.getBaseDamage();
                boolean isCrit = arrow.isCritArrow();

                AbstractArrow echoArrow = new Arrow(EntityType.ARROW, level);
                // The tag is set before queuing, so the join event for this arrow sees it.
                echoArrow.getPersistentData().putBoolean("ResonanceEcho", true);

                // A sonic-boom particle marks the spot 10 ticks before the echo arrow appears.
                ArtificersArmory.queueServerWork(10, () -> {
                    ParticleMethods.ParticlesAroundServerSide(level, ParticleTypes.SONIC_BOOM,
                            pos.x, pos.y, pos.z, 1, 0.0);
                });

                ArtificersArmory.queueServerWork(20, () -> {
                    echoArrow.setOwner(player);
                    echoArrow.setPos(pos);
                    echoArrow.setCritArrow(isCrit);
                    echoArrow.setBaseDamage(damage);
                    // With gravity off, the echo arrow flies straight along the copied velocity.
                    echoArrow.setNoGravity(true);
                    echoArrow.setDeltaMovement(delta);
                    level.addFreshEntity(echoArrow);
                });
            }
        }
    }

    @SubscribeEvent
    public static void resonanceBreakBlockEvent(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        Level level = player.level();
        if(level.isClientSide) return;

        ItemStack held = player.getMainHandItem();

        if (!TuningForkEvents.hasActiveResonance(held, level)) return;

        int resonanceLevel = TuningForkEvents.getResonanceLevel(held, level);

        BlockPos origin = event.getPos();
        BlockState originState = event.getState();

        // Same 10%-per-level chance as for arrows; a failed roll leaves only the original block
        // broken.
        float chance = resonanceLevel * 0.1f;
        RandomSource random = player.getRandom();
        if (random.nextFloat() > chance) return;

        // All 6 directions, shuffled for randomness
        List<Direction> directions = new ArrayList<>(Arrays.asList(Direction.values()));
        // Shuffling with a Random seeded from the player's RandomSource gives a fresh neighbor
        // order each time, so extra breaks favor no side.
        Collections.shuffle(directions, new Random(random.nextLong()));

        // Harmonize allows up to three neighbors instead of one; fewer break when not enough faces
        // match.
        int extraBreaks = TuningForkEvents.hasHarmonize(held, level) ? 3 : 1;

        int broken = 0;
        for (Direction dir : directions) {
            if (broken >= extraBreaks) break;

            BlockPos targetPos = origin.relative(dir);
            BlockState targetState = level.getBlockState(targetPos);

            if (!level.isLoaded(targetPos)) continue;
            // A neighbor qualifies only if it is the same block as the one being broken; state
            // properties are not compared.
            if (!targetState.is(originState.getBlock())) continue;

            breakAdjacentBlock(level, player, held, targetPos);
            // The loop stops once the limit is reached, so at most the six faces are examined.
            broken++;
        }
    }

    private static void breakAdjacentBlock(Level level, Player player, ItemStack tool, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        if (!level.isLoaded(pos)) return;

        // playerDestroy handles drops and stats with the held tool but does not remove the block,
        // so the following setBlock to air is needed; UPDATE_ALL notifies neighbors and clients.
        state.getBlock().playerDestroy(level, player, pos, state, level.getBlockEntity(pos), tool);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Schedules one blast at pos: a warning particle 10 ticks early, then damage after delay ticks
     * to every living non-ally in a cube of half-width radius. Amplitude, Distortion and Frequency
     * are read from stack on every call, sub-echoes included.
     */
    public static void doEcho(Vec3 pos, Level level, int delay, float radius, float damage, Player player, ItemStack stack, boolean isSubEcho, boolean isDefensive) {
        boolean isDistortion = TuningForkEvents.hasDistortion(stack, level);
        boolean isFrequency = TuningForkEvents.hasFrequency(stack, level);
        boolean isAmplitude = TuningForkEvents.hasAmplitude(stack, level);

        // Amplitude makes the echo 1.5 times stronger, 1.5 blocks wider and 20 ticks later: the
        // default strike echo goes from radius 1.5 at 20 ticks to radius 3 at 40.
        if (isAmplitude) {
            damage *= 1.5f;
            radius += 1.5f;
            delay += 20;
        }

        ArtificersArmory.queueServerWork(delay - 10, () -> {
            ParticleMethods.ParticlesAroundServerSide(level, ParticleTypes.SONIC_BOOM,
                    pos.x, pos.y, pos.z, 1, 0.0);
        });

        // Effectively final copies for the lambda, taken after the Amplitude changes.
        float finalRadius = radius;
        float finalDamage = damage;

        ArtificersArmory.queueServerWork(delay, () -> {
            // A cube, not a sphere: along a diagonal it reaches up to radius times the square root
            // of 3.
            AABB area = new AABB(
                    pos.x - finalRadius, pos.y - finalRadius, pos.z - finalRadius,
                    pos.x + finalRadius, pos.y + finalRadius, pos.z + finalRadius);

            List<LivingEntity> targets = level.getEntitiesOfClass(
                    LivingEntity.class, area, LivingEntity::isAlive);

            for (LivingEntity target : targets) {
                // The player, and any target FirebrandEvents.isAlly accepts, is neither hit nor
                // moved.
                if (target == player) continue;
                if (FirebrandEvents.isAlly(player, target)) continue;

                // A sub-echo lands within the hurt cooldown of the echo before it.
                if (isSubEcho) target.invulnerableTime = 0;
                target.hurt(player.damageSources().indirectMagic(player, player), finalDamage);

                if (isDistortion) {
                    double dx = pos.x - target.getX();
                    double dy = pos.y - target.getY();
                    double dz = pos.z - target.getZ();
                    // Distance is measured from the echo center to the target's feet position.
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    // Only targets past the radius and within 3 blocks beyond it are moved, e.g.
                    // 1.5 to 4.5 for the default radius; closer targets only take damage.
                    if (dist > finalRadius && dist < finalRadius + 3.0) {
                        double strength = 0.35;
                        double motionX;
                        double motionY;
                        double motionZ;
                        // dx, dy and dz point from the target toward the center, so offensive
                        // echoes pull targets in and the negated defensive case pushes them out;
                        // vertical motion is scaled to 40%.
                        if(isDefensive) {
                            motionX = -(dx / dist) * strength;
                            motionY = -(dy / dist) * strength * 0.4;
                            motionZ = -(dz / dist) * strength;

                        } else {
                            motionX = (dx / dist) * strength;
                            motionY = (dy / dist) * strength * 0.4;
                            motionZ = (dz / dist) * strength;
                        }

                        target.setDeltaMovement(target.getDeltaMovement().add(
                                motionX,
                                motionY,
                                motionZ));
                        // hurtMarked makes the server send the changed velocity to clients.
                        target.hurtMarked = true;
                    }
                }
            }

            level.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0f, 0.8f);
        });

        // Only a top-level echo can spawn follow-ups, so sub-echoes never chain: a 50% chance of
        // one at delay + 6 and, within that, a 25% chance of another at delay + 12, giving 12.5%
        // for two.
        if (!isSubEcho && isFrequency && level.random.nextFloat() < 0.5f) {
            // Sub-echoes reuse the already amplified damage and radius; because doEcho reads
            // Amplitude from the stack again, an Amplitude stack boosts them a second time and
            // adds 20 ticks to their own delay.
            float echoDamage = damage;
            float echoRadius = radius;

            // With delay 0 and no Amplitude, the sub-echo's hits land 6 ticks after the main
            // blast.
            ArtificersArmory.queueServerWork(delay + 6, () ->
                doEcho(pos, level, 0, echoRadius, echoDamage, player, stack, true, isDefensive)
            );

            if (level.random.nextFloat() < 0.25f) {
                ArtificersArmory.queueServerWork(delay + 12, () ->
                    doEcho(pos, level, 0, echoRadius, echoDamage, player, stack, true, isDefensive)
                );
            }
        }
    }

}
