/*
 * Implements the broom item's two actions: using it spawns a timed BroomEntity that the player
 * rides, and finishing a charged use fires a cone-shaped air blast. On mounting, the entity is
 * placed at the player, given a lifespan and gale force level, and stores a copy of the stack
 * while the hand slot is emptied. On finishing, charge time plus BOOMSTICK sets a power that
 * doAirBlast turns into knockback, with damage from getAdjustedBroomBaseDamage. doAirBlast draws
 * the particle cone and plays a sound, then hits the non-allied living entities inside the cone.
 */
package net.taldarel.artificers_armory.util.event;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.BroomEntity;
import net.taldarel.artificers_armory.item.custom.tools.BroomItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

public class BroomEvents {

    /**
     * Adds one per Power level and two per BOOMSTICK level to the broom's areaDamage. For example,
     * areaDamage 4 with Power 2 and BOOMSTICK 1 gives 4+2+2=8. A stack that is not a broom gives
     * 0.
     */
    public static int getAdjustedBroomBaseDamage(ItemStack stack, Level level){
        if(stack.getItem() instanceof BroomItem broom){
            return broom.areaDamage + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER) + UtilMethods.getEnchantmentLevel(level, stack, ModEnchantments.BOOMSTICK) * 2;
        }
        return 0;
    }


    /**
     * Result is in ticks: flightSeconds×20 plus 60 ticks per Efficiency level. For example, 10
     * seconds with Efficiency 2 gives 200+120=320.
     */
    public static int getAdjustedBroomFlightTime(ItemStack stack, Level level){
        if(stack.getItem() instanceof BroomItem broom){
            return broom.flightSeconds * 20 + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.EFFICIENCY) * 60;
        }
        return 0;
    }
    public static void broomUseItem(ItemStack stack, Player player, InteractionHand usedHand){


        // Returning on the client means the mount is created only in the server world.
        if (player.level().isClientSide) {
            return;
        }

        if (!(stack.getItem() instanceof BroomItem)) {
            return;
        }

        BroomEntity mount = new BroomEntity(ModEntities.BROOM.get(), player.level());
        // Spawns at the player's feet raised by half the eye height, facing the player's yaw and
        // pitch.
        mount.moveTo(
                player.getX(),
                player.getY() + (player.getEyeHeight() * .5),
                player.getZ(),
                player.getYRot(),
                player.getXRot()
        );
        mount.setOwner(player);
        mount.setLifespan(getAdjustedBroomFlightTime(stack, player.level()));

        int galeForceLevel = UtilMethods.getEnchantmentLevel(player.level(), stack, ModEnchantments.GALE_FORCE);
        mount.setGaleForceLevel(galeForceLevel);

        // The copy keeps the enchantments and damage with the mount after the hand slot is emptied
        // below.
        ItemStack storedStack = stack.copy();
        mount.setItemStack(storedStack);

        // The player mounts and loses the item only if the world accepted the entity; otherwise
        // the stack stays in hand.
        if (player.level().addFreshEntity(mount)) {
            player.startRiding(mount);
            player.setItemInHand(usedHand, ItemStack.EMPTY);
            if(player instanceof ServerPlayer serverPlayer){
                UtilMethods.grantAdvancement(serverPlayer, "broom_fly");
            }

        }
    }
    public static void broomFinishUsingItem(ItemStack stack, Player player){

        int remaining = player.getUseItemRemainingTicks();
        // For example, if remaining has counted down 45 ticks from max, elapsedTicks is 45.
        int max = stack.getUseDuration(player);

        // How long the player actually held the item
        int elapsedTicks = max - remaining;
        BroomItem broom = null;
        if(stack.getItem() instanceof BroomItem br){
            broom = br;
        }else{
            return;
        }

        // Under 20 ticks nothing happens: no blast, cooldown, durability loss or advancement.
        if(elapsedTicks < 20){
            return;
        }

        // Each threshold passed adds one, so exactly 20 ticks passes the guard but gives power 0.
        // For example, 45 ticks passes 20, 30 and 40 for power 3, and charge alone tops out at 5
        // beyond 60 ticks.
        int power = 0;
        if(elapsedTicks > 20){
            power++;
        }
        if(elapsedTicks > 30){
            power++;
        }
        if(elapsedTicks > 40){
            power++;
        }
        if(elapsedTicks > 50){
            power++;
        }
        if(elapsedTicks > 60){
            power++;
        }

        int boomstickLevel = UtilMethods.getEnchantmentLevel(player.level(), stack, ModEnchantments.BOOMSTICK);
        // BOOMSTICK adds 2 per level here, on top of its separate bonus inside the base damage.
        power += boomstickLevel * 2;

        doAirBlast(player, power, stack);
        player.getCooldowns().addCooldown(stack.getItem(), broom.getCooldown());
        // Durability is taken from whichever hand the use was made with.
        stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
        if(player instanceof ServerPlayer serverPlayer){
            UtilMethods.grantAdvancement(serverPlayer, "broom_use");
        }

    }


    public static void doAirBlast(Player player, int power, ItemStack stack){

        float fullRange = 3.0F; // distance at which full damage applies
        float maxRange = 6.0F; // distance at which air blast ends

        // --- Particle spray ---
        particleCone(player, player.level());

        // Sound: whoosh
        player.level().playSound(
                null,
                player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS,
                0.3F, 1.2F
        );

        float baseDamage = getAdjustedBroomBaseDamage(stack, player.level());
        // Power 0 or 1 halves the damage; for example, a base of 8 becomes 4.
        if(power <= 1){
            baseDamage *= 0.5F;
        }
        // For example, power 3 gives 0.4+0.75=1.15.
        float knockbackStrength = 0.4f + (0.25f * power);

        Vec3 look = player.getLookAngle();
        Vec3 center = player.position().add(0, player.getBbHeight() * 0.5, 0);

        // The box is only a coarse filter; the exact distance and angle checks follow in the loop.
        AABB searchBox = player.getBoundingBox().inflate(maxRange);
        List<LivingEntity> targets = player.level().getEntitiesOfClass(
                LivingEntity.class,
                searchBox,
                e -> e != player
        );

        for (LivingEntity target : targets) {

            // Allies are skipped entirely, taking neither damage nor push.
            if(FirebrandEvents.isAlly(player, target)){
                continue;
            }

            Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
            Vec3 toTarget = targetPos.subtract(center);

            double distance = toTarget.length();
            if (distance > maxRange) continue;

            // look is a unit vector, so dot is the cosine of the angle between aim and target; 0.5
            // keeps targets within 60 degrees of the aim.
            double dot = toTarget.normalize().dot(look);
            if (dot < 0.5) continue;

            float damage = baseDamage;
            float knockback = knockbackStrength;
            int knockbackLevel = UtilMethods.getEnchantmentLevel(player.level(), stack, Enchantments.KNOCKBACK);
            // For example, power 3 with Knockback 2 gives 1.15+0.6=1.75, halved to 0.875 beyond
            // fullRange.
            knockback += knockbackLevel * 0.3F;
            // Distance-based falloff
            if (distance > fullRange) {
                // The falloff is one step rather than a gradient: past 3 blocks, damage and
                // knockback are both halved.
                damage *= 0.5F;

                knockback *= 0.5F;
            }

            target.hurt(player.damageSources().magic(), damage);

            applyBroomKnockback(player, target, knockback);
        }
    }

    /**
     * Pushes the target horizontally away from the player's feet, adding to its current motion.
     * Vertical speed is raised to at least 0.15+0.05×strength but never lowered, so a faster rise
     * is kept. For example, strength 1.15 gives a lift of 0.2075.
     */
    private static void applyBroomKnockback(Player player, LivingEntity target, float strength) {

        Vec3 direction = target.position()
                .subtract(player.position())
                .normalize();

        double horizontalStrength = strength;
        double verticalStrength = 0.15 + (strength * 0.05);

        Vec3 motion = target.getDeltaMovement();

        target.setDeltaMovement(
                motion.x + direction.x * horizontalStrength,
                Math.max(motion.y, verticalStrength),
                motion.z + direction.z * horizontalStrength
        );

        // Flagging hurtMarked makes the server send the new motion to clients.
        target.hurtMarked = true;
    }

    /**
     * Sprays CLOUD particles in a cone that widens from the eye along the look direction. It steps
     * out in rings at 0.5, 1.25 … 5.75 blocks, which is eight rings, each with 2 to 5 particles.
     * Each ring's radius grows linearly to 3.5 at 6 blocks, so the last ring has a radius of about
     * 3.35.
     */
    public static void particleCone(LivingEntity entity, Level level) {

        RandomSource random = level.random;

        // Forward direction of the player
        Vec3 forward = entity.getLookAngle().normalize();

        // Starting position (eye height)
        Vec3 origin = entity.getEyePosition();

        // Build a stable 2D basis perpendicular to forward
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 right = forward.cross(up);

        // A squared length under 0.001 means forward is nearly parallel to world up, so the cross
        // product gives no usable axis.
        if (right.lengthSqr() < 0.001) {
            // Looking straight up or down
            right = new Vec3(1, 0, 0);
        }

        right = right.normalize();
        // Rebuilding up from right×forward makes all three axes perpendicular, so the offsets lie
        // in a disk facing forward.
        up = right.cross(forward).normalize();

        double maxDistance = 6.0;
        double maxRadius = 3.5;

        // Step outward to create depth
        for (double dist = 0.5; dist <= maxDistance; dist += 0.75) {

            double radius = (dist / maxDistance) * maxRadius;

            Vec3 center = origin.add(forward.scale(dist));

            // nextInt(4) yields 0 to 3, giving 2 to 5 particles per ring.
            int particles = 2 + random.nextInt(4);

            for (int i = 0; i < particles; i++) {

                double angle = random.nextDouble() * Math.PI * 2.0;

                // Uniform disk distribution (no center bias)
                double r = radius * Math.sqrt(random.nextDouble());

                Vec3 offset =
                        right.scale(Math.cos(angle) * r)
                                .add(up.scale(Math.sin(angle) * r));

                Vec3 pos = center.add(offset);

                // Velocity drifts forward, slightly outward
                Vec3 velocity =
                        forward.scale(0.45)
                                .add(offset.scale(0.06)); // subtle outward spread

                level.addParticle(
                        ParticleTypes.CLOUD,
                        pos.x, pos.y, pos.z,
                        velocity.x, velocity.y, velocity.z
                );
            }
        }
    }
}
