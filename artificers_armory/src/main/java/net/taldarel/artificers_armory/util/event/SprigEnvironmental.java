/*
 * Applies a staff's beam effects to the plant blocks it hits, spawning clouds, roots, thorns,
 * leaves, sprouts, bushes and mandrakes, and pushing, pulling or hurting nearby living entities.
 * tickBeamPassThrough walks the player's look ray and builds a SprigEvents.BeamContext for each
 * block it crosses, which SprigEvents then passes on. The isXForSprig predicates sort block states
 * into plant groups. The per-group handlers share the same throttle, based on how long the item
 * has been in use, and the shared helpers createLeafBurst, maybeSpawnMandrakes, findSafeSpawn and
 * isBushTooClose. No state is kept between calls; everything is read from the level, the player
 * and the stack.
 */
package net.taldarel.artificers_armory.util.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.block.ModBlocks;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.ai.MandrakeSkin;
import net.taldarel.artificers_armory.entity.custom.PotionCloudEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidBushEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidLeafEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidRootEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidSproutEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidThornEntity;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;
import net.taldarel.artificers_armory.item.custom.tools.SprigItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.junkyard_lib.visual.particle.ParticleMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.particle.ModParticles;
import net.taldarel.artificers_armory.util.ModTags;

/**
 * Holds static methods only and keeps no fields, so every handler is free to run on any tick it is
 * called.
 */
public class SprigEnvironmental {

    /**
     * Turns the stew effects of a flower into a lingering cloud above the block. Healing and
     * saturation effects become Regeneration scaled by the plant duration; every other effect is
     * passed through unchanged.
     */
    public static void sprigHandleFlowers(BlockState state, Player player, ItemStack stack, SprigEvents.BeamContext ctx) {
        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        // The number of ticks the item has been in use. For example, if max is 100 and remaining
        // is 80, elapsed is 20; 20 % 20 is 0, so a cycle runs on that tick.
        int elapsedTicks = max - remaining;

        // Only allow one application cycle every 20 ticks
        if (elapsedTicks % 20 != 0) return;

        // The pattern variable gives access to getSuspiciousEffects. Blocks that are not
        // FlowerBlock instances end the call here, even if a predicate counted them as flowers.
        if (!(state.getBlock() instanceof FlowerBlock flowerBlock)) return;

        Level level = player.level();
        boolean naturesGift = UtilMethods.hasEnchantment(level, stack, ModEnchantments.NATURES_GIFT);
        // With photosynthesis, the Regeneration amplifier goes from 0 to 1 and the duration
        // doubles. For example, a base of 100 ticks becomes 200 ticks at level II.
        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);

        int amplifier = 0;
        if (photosynthesis) {
            amplifier += 1;
        }

        int duration = SprigEvents.getAdjustedPlantDuration(stack, level);
        if (photosynthesis) {
            duration *= 2; // Double duration
        }

        SuspiciousStewEffects stewEffects = flowerBlock.getSuspiciousEffects();
        List<MobEffectInstance> effects = new ArrayList<>();

        for (SuspiciousStewEffects.Entry entry : stewEffects.effects()) {
            MobEffectInstance original = entry.createEffectInstance();
            Holder<MobEffect> effect = original.getEffect();

            // Saturation and instant healing are both replaced by one Regeneration entry each. A
            // flower that lists both therefore yields two Regeneration instances.
            if (effect.is(MobEffects.SATURATION) || effect.is(MobEffects.HEAL)) {
                effects.add(new MobEffectInstance(MobEffects.REGENERATION, duration, amplifier));
            } else {
                effects.add(original); // Add unchanged
            }
        }

        // Vec3.atCenterOf gives the middle of the target block. The cloud is then lifted half a
        // block from there to sit on the block's top face.
        Vec3 center = Vec3.atCenterOf(ctx.pos());
        PotionCloudEntity cloud = new PotionCloudEntity(
                ModEntities.POTION_CLOUD_ENTITY.get(), player, Vec3.ZERO, level, 200, effects);
        cloud.moveTo(center.x, center.y + 0.5, center.z, 0, 0);
        cloud.setSize(1);
        // Nature's Gift only needs to be present for purifying to be set, whatever its level.
        if (naturesGift) {
            cloud.setPurifying(true);
        }
        cloud.setOwner(player);
        level.addFreshEntity(cloud);

        createLeafBurst(level, center);

        player.level().playSound(null, center.x, center.y, center.z,
                SoundEvents.COMPOSTER_FILL_SUCCESS, SoundSource.PLAYERS, 0.3f, 1.3f);
    }

    /**
     * Splashes a disk of water particles, pulls nearby living entities toward the targeted block,
     * and hurts those that come close to its center. Runs every 5 ticks.
     */
    public static void sprigHandleWater(BlockState state, Player player, ItemStack stack, SprigEvents.BeamContext ctx) {
        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        int elapsedTicks = max - remaining;

        // Pull & damage + particles once every 5 ticks
        if (elapsedTicks % 5 != 0) return;

        Level level = ctx.level();
        // Particles are sent from the server through ServerLevel.sendParticles, so the handler
        // does nothing when called on a client level.
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 center = Vec3.atCenterOf(ctx.pos());

        // parameters you can tweak
        double radius = 6.0;           // max radius of the effect
        int points = 40;              // number of particle positions to sample (higher => denser)
        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);
        int duration = SprigEvents.getAdjustedPlantDuration(stack, level);
        // Photosynthesis adds a flat 1 to the damage. For example, a base damage of 3 becomes 4.
        int damage = SprigEvents.getAdjustedPlantDamage(stack, level);
        if (photosynthesis) {
            damage += 1;
        }
        if (photosynthesis) {
            duration *= 2;
        }

        // Spawn particles in a filled disk around the target position
        for (int i = 0; i < points; i++) {
            // random angle and sqrt-based random radius for uniform-ish area distribution
            double angle = level.random.nextDouble() * Math.PI * 2.0;
            // Taking the square root spreads the samples evenly over the disk's area instead of
            // bunching them at the center. For example, a random value of 0.25 gives a distance of
            // 0.5 × 6 = 3 blocks.
            double dist = Math.sqrt(level.random.nextDouble()) * radius; // sqrt to distribute by area
            double x = center.x + Math.cos(angle) * dist;
            double z = center.z + Math.sin(angle) * dist;
            // Vertical offsets range from 0.25 below the block center to 1.25 above it.
            double y = center.y + (level.random.nextDouble() * 1.5 - 0.25); // slightly vary vertical around center

            // one particle per packet
            serverLevel.sendParticles(ParticleTypes.SPLASH, x, y, z, 1, 0.0, 0.05, 0.0, 0.0);
        }

        player.level().playSound(null, center.x, center.y, center.z,
                SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 0.8f, 1.3f);

        // Pull & damage logic (pull toward center)
        double pullStrength = 1.0; // lower = slower pull
        double damageRadius = 1.2;  // entities within this distance take `damage`

        // The search area is a cube with 12-block sides, not a sphere. Entities near its corners,
        // up to about 10.4 blocks away, are still pulled.
        AABB box = new AABB(center, center).inflate(radius);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box);

        for (LivingEntity target : targets) {
            // Skips the caster and anyone FirebrandEvents counts as an ally, so only other
            // entities are pulled and damaged.
            if (target == player) continue;
            if (FirebrandEvents.isAlly(player, target)) continue;

            Vec3 dir = center.subtract(target.position());
            double distSqr = dir.lengthSqr();
            // Skipping near-zero distances avoids dividing by zero in the normalisation below.
            if (distSqr < 0.0001) continue; // already at center

            double dist = Math.sqrt(distSqr);

            // pull of constant strength toward the center, regardless of distance
            Vec3 pull = dir.scale(pullStrength / dist);
            Vec3 motion = target.getDeltaMovement();

            // blend existing motion with pull so player movement isn't destroyed
            target.setDeltaMovement(motion.x + pull.x, motion.y + pull.y * 0.2, motion.z + pull.z); // vertical less affected
            // hurtMarked asks the server to send the changed velocity to clients. Without it,
            // player targets would not feel the pull.
            target.hurtMarked = true;

            // The distance is measured to the entity's feet position, so only targets within 1.2
            // blocks of the block center take damage.
            if (dist < damageRadius) {
                target.hurt(level.damageSources().magic(), damage);
            }
        }
    }


    /**
     * On log-like blocks, roots any grounded non-ally within a 20-block cube, unless roots already
     * overlap it, and deals double plant damage. Runs every 5 ticks.
     */
    public static void sprigHandleLog(BlockState state, Player player, ItemStack stack, SprigEvents.BeamContext ctx) {
        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        int elapsedTicks = max - remaining;

        // Only apply every 5 ticks
        if (elapsedTicks % 5 != 0) return;

        Level level = ctx.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 center = Vec3.atCenterOf(ctx.pos());

        createLeafBurst(level, center);

        // The mandrake roll happens on every throttled cycle, before the roots are placed. A long
        // beam on a log therefore gets many chances to spawn mandrakes.
        maybeSpawnMandrakes(stack, level, player, ctx.pos());

        player.level().playSound(null, center.x, center.y, center.z,
                SoundEvents.COMPOSTER_FILL_SUCCESS, SoundSource.PLAYERS, 0.3f, 1.3f);

        // parameters you can tweak
        double radius = 10.0;           // max radius of the effect
        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);
        int duration = SprigEvents.getAdjustedPlantDuration(stack, level);
        // Photosynthesis adds 1 before the damage is doubled at the hurt call. For example, a base
        // of 3 becomes 4, then 8 damage.
        int damage = SprigEvents.getAdjustedPlantDamage(stack, level);
        if (photosynthesis) {
            damage += 1;
        }
        if (photosynthesis) {
            duration *= 2;
        }

        AABB box = new AABB(center, center).inflate(radius);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box);

        for (LivingEntity target : targets) {
            // Only entities standing on the ground are rooted; creative-mode players are left out
            // as well.
            if (!target.onGround()) continue;
            if (target == player) continue;
            if (FirebrandEvents.isAlly(player, target)) continue;
            if (target instanceof Player p && p.isCreative()) continue;

            // Looks for a root entity overlapping the target's box widened by 0.2. This keeps a
            // target to one set of roots at a time, even though the cycle repeats every 5 ticks.
            AABB below = target.getBoundingBox().inflate(0.2);
            List<DruidRootEntity> nearbyRoots = level.getEntitiesOfClass(DruidRootEntity.class, below);

            if (!nearbyRoots.isEmpty()) continue;

            Vec3 pos = target.position();
            DruidRootEntity roots = new DruidRootEntity(ModEntities.DRUID_ROOTS.get(), serverLevel);
            roots.moveTo(pos.x, pos.y, pos.z, 0, 0);
            roots.setOwner(player);
            // Damage is dealt before the root entity is added to the world.
            target.hurt(player.damageSources().magic(), damage*2);
            serverLevel.addFreshEntity(roots);
        }
    }

    /**
     * Fires a horizontal ring of thorn projectiles from the block center every 10 ticks, then may
     * spawn mandrakes.
     */
    public static void sprigHandleThorn(BlockState state, Player player, ItemStack stack, SprigEvents.BeamContext ctx) {
        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        int elapsedTicks = max - remaining;

        // Only allow one application cycle every 10 ticks
        if (elapsedTicks % 10 != 0) return;

        Level level = ctx.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 center = Vec3.atCenterOf(ctx.pos());

        int count = 16;            // how many thorns to launch around (360 degrees)
        float speed = 0.4f;       // projectile speed (tweak to taste)

        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);
        // Damage is doubled, then tripled with photosynthesis. For example, a base of 3 gives 6,
        // or 18 with photosynthesis.
        int damage = SprigEvents.getAdjustedPlantDamage(stack, level) * 2;
        if (photosynthesis) {
            damage *= 3;
        }

        for (int i = 0; i < count; i++) {
            // Evenly spaced angles: with 16 thorns each one is 22.5 degrees from the next,
            // starting along positive x.
            double angle = (2.0 * Math.PI) * ((double) i / count);
            double xDir = Math.cos(angle);
            double zDir = Math.sin(angle);

            // horizontal launch direction
            Vec3 direction = new Vec3(xDir, 0, zDir);

            DruidThornEntity thorn = new DruidThornEntity(ModEntities.DRUID_THORN.get(), serverLevel);
            // The thorns start 0.3 above the block center.
            thorn.moveTo(center.x, center.y + 0.3, center.z, 0, 0);
            thorn.setOwner(player);
            thorn.setDamage(damage);
            // The direction is already of unit length, so the thorn's velocity is 0.4 blocks per
            // tick outward.
            thorn.setDeltaMovement(direction.normalize().scale(speed));
            serverLevel.addFreshEntity(thorn);
        }

        createLeafBurst(level, center);

        maybeSpawnMandrakes(stack, level, player, ctx.pos());

        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.SWEET_BERRY_BUSH_PLACE, SoundSource.PLAYERS, 0.5f, 1.2f);
    }

    /**
     * Every 10 ticks, throws 1 to 3 leaf projectiles upward and outward from open space near the
     * targeted leaf-like block.
     */
    public static void sprigHandleLeaves(BlockState state, Player player, ItemStack stack, SprigEvents.BeamContext ctx) {
        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        int elapsedTicks = max - remaining;

        // Only apply every 10 ticks
        if (elapsedTicks % 10 != 0) return;

        Level level = ctx.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 center = Vec3.atCenterOf(ctx.pos());

        // nextInt(3) returns 0 to 2, so count ranges from 1 to 3.
        int count = 1 + level.random.nextInt(3);

        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);
        // Photosynthesis doubles the leaf damage. For example, a base of 3 becomes 6.
        int damage = SprigEvents.getAdjustedPlantDamage(stack, level);
        if (photosynthesis) {
            damage *= 2;
        }

        for (int i = 0; i < count; i++) {
            // Find a safe spawn position near the target, else fall back to the player's chest height
            Vec3 baseSpawn = findSafeSpawn(level, center);
            // Falls back to a point at 60% of the player's height above their feet.
            if (baseSpawn == null) baseSpawn = player.position().add(0, player.getBbHeight() * 0.6, 0);

            DruidLeafEntity leaf = new DruidLeafEntity(ModEntities.DRUID_LEAF.get(), serverLevel);

            // small random offset so they don't stack perfectly
            double ox = (level.random.nextDouble() - 0.5) * 0.4;
            // The vertical offset is only ever upward, from 0 to 0.3, while the horizontal offsets
            // range over ±0.2.
            double oy = level.random.nextDouble() * 0.3;
            double oz = (level.random.nextDouble() - 0.5) * 0.4;

            leaf.moveTo(baseSpawn.x + ox, baseSpawn.y + oy, baseSpawn.z + oz, 0, 0);

            // random fling direction
            Vec3 randomDir = new Vec3(
                    (level.random.nextDouble() - 0.5),
                    0.3 + level.random.nextDouble() * 0.3,
                    (level.random.nextDouble() - 0.5)
            ).normalize();
            leaf.shootFromRotation(randomDir, 0.5f);

            leaf.setOwner(player);
            leaf.setDamage(damage);
            serverLevel.addFreshEntity(leaf);
        }

        createLeafBurst(level, center);

        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.GRASS_PLACE, SoundSource.PLAYERS, 0.2f, 1.2f);
    }

    /**
     * Grows one sprout entity on the upper face of a solid block. Non-allies within reach are
     * launched up and hurt, and then the use ends with durability loss and a cooldown.
     */
    public static void sprigGrowSprout(ItemStack stack, Player player, SprigEvents.BeamContext ctx) {
        Level level = ctx.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        BlockPos pos = ctx.pos();
        BlockPos above = ctx.above();

        // Requires air in the block above and a sturdy top face on the targeted block. Either
        // failure returns before any entity, sound or durability cost.
        if (!level.getBlockState(above).isAir()) return;
        if (!level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) return;

        // The SprigItem cast is needed for getCooldown at the end, so other items cannot grow
        // sprouts.
        if (!(stack.getItem() instanceof SprigItem sprig)) return;

        Vec3 center = Vec3.atBottomCenterOf(above);

        // Check for overlapping sprouts
        if (!level.getEntitiesOfClass(DruidSproutEntity.class, new AABB(center, center).inflate(0.3)).isEmpty()) {
            return;
        }

        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);
        int duration = SprigEvents.getAdjustedPlantDuration(stack, level);
        if (photosynthesis) {
            duration *= 2; // Double duration for photosynthesis
        }
        int height = SprigEvents.getAdjustedSproutHeight(stack, level);
        if (photosynthesis) {
            // Photosynthesis doubles the duration and adds 4 to both the height and the damage
            // given to the sprout entity.
            height += 4; // +4 for photosynthesis
        }
        int damage = SprigEvents.getAdjustedPlantDamage(stack, level);
        if (photosynthesis) {
            damage += 4; // +4 for photosynthesis
        }

        DruidSproutEntity sprout = new DruidSproutEntity(ModEntities.DRUID_SPROUT.get(), serverLevel);
        sprout.moveTo(center.x, center.y, center.z, 0, 0);
        // The sprout receives its owner, duration and damage through initialize, then its height;
        // only after that is it added to the world.
        sprout.initialize(player, duration, damage);
        sprout.setHeight(height);
        serverLevel.addFreshEntity(sprout);

        double radius = 3.0;
        AABB box = new AABB(center, center).inflate(radius);
        double minLaunch = 0.9; // base upward force
        double maxLaunch = 1.3; // extra upward force for closest targets

        // The search box is a 6-block cube centered on the bottom center of the sprout's block.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (target == player || FirebrandEvents.isAlly(player, target)) continue;

            // Vector from the sprout's launch center to the target
            Vec3 dir = target.position().subtract(center);
            double dist = dir.length();
            if (dist < 0.001) dist = 0.001; // prevent divide-by-zero

            // Interpolate launch strength based on distance (close = max, far = min)
            double t = Mth.clamp(dist / radius, 0.0, 1.0);
            double verticalBoost = Mth.lerp(1.0 - t, minLaunch, maxLaunch);

            // Outward horizontal push normalized
            Vec3 push = dir.normalize().scale(0.3);

            // Apply vertical + slight outward motion
            Vec3 motion = target.getDeltaMovement();
            // Horizontal motion is added to, but vertical motion is replaced outright by
            // verticalBoost. This gives a launch of the same height whatever the target was doing.
            target.setDeltaMovement(motion.x + push.x, verticalBoost, motion.z + push.z);
            target.hurtMarked = true; // mark velocity update for sync
            // The hit uses the plant damage without the photosynthesis bonus added to the sprout's
            // own damage.
            target.hurt(level.damageSources().magic(), SprigEvents.getAdjustedPlantDamage(stack, level));
        }

        createLeafBurst(level, center);

        maybeSpawnMandrakes(stack, level, player, ctx.pos());

        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.COMPOSTER_FILL_SUCCESS, SoundSource.PLAYERS, 0.9f, 0.9f + (height * 0.05f));

        // Durability & cooldown
        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        // Stopping use and setting a cooldown means each use of the item grows at most one sprout.
        player.stopUsingItem();
        player.getCooldowns().addCooldown(sprig, sprig.getCooldown());
    }

    /**
     * Every 20 ticks, hurts and confuses non-allies within a 10-block cube. Mobs among them are
     * turned toward a random nearby living entity.
     */
    public static void sprigHandleFungus(BlockState state, ItemStack stack, Player player, SprigEvents.BeamContext ctx) {
        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        int elapsedTicks = max - remaining;

        if (elapsedTicks % 20 != 0) return; // once per second

        Level level = ctx.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 center = Vec3.atCenterOf(ctx.pos());
        double radius = 5.0;
        AABB box = new AABB(center, center).inflate(radius);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box);

        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);
        int damage = SprigEvents.getAdjustedPlantDamage(stack, level);
        if (photosynthesis) {
            // Photosynthesis doubles the damage. For example, a base of 3 becomes 6.
            damage *= 2; // Double damage for photosynthesis
        }

        for (LivingEntity target : targets) {
            if (target == player || FirebrandEvents.isAlly(player, target)) continue;

            // Apply damage
            target.hurt(level.damageSources().magic(), damage);

            // Make mobs lose target
            if (target instanceof Mob mob) {
                // The mob's current target is cleared first. If no candidate is found below, the
                // mob is left with no target.
                mob.setTarget(null);

                // Redirect to a random nearby entity
                List<LivingEntity> nearby = level.getEntitiesOfClass(
                        LivingEntity.class,
                        target.getBoundingBox().inflate(6.0),
                        e -> e != target && e.isAlive() && (!(e instanceof Player p) || !FirebrandEvents.isAlly(player, p))
                );
                if (!nearby.isEmpty()) {
                    LivingEntity newTarget = nearby.get(level.random.nextInt(nearby.size()));
                    mob.setTarget(newTarget);
                    // Visual trail of mycelium particles towards the new target
                    ParticleMethods.ParticleTrailEntityToEntity(level,
                            ParticleTypes.MYCELIUM, target, newTarget, 10);
                }
            }

            // Brief Confusion effect (sways player screen)
            target.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0));
        }

        // Spawn some lingering mycelium particles in a small cloud
        for (int i = 0; i < 30; i++) {
            double angle = level.random.nextDouble() * Math.PI * 2.0;
            // Uses the same square-root disk sampling as the water handler, across the full
            // 5-block radius.
            double dist = Math.sqrt(level.random.nextDouble()) * radius;
            double x = center.x + Math.cos(angle) * dist;
            double z = center.z + Math.sin(angle) * dist;
            double y = center.y + level.random.nextDouble() * 1.2;

            serverLevel.sendParticles(ParticleTypes.MYCELIUM, x, y, z, 1,
                    0.0, 0.02, 0.0, 0.0);
        }

        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.FUNGUS_PLACE, SoundSource.PLAYERS, 0.6f, 0.8f);
    }

    /**
     * Grows a bush entity on the upper face of a solid block, carrying owner, fruiting and
     * Nature's Gift flags, and may spawn mandrakes. Unlike the sprout, it does not end the item
     * use here.
     */
    public static void growBush(ItemStack stack, Player player, SprigEvents.BeamContext ctx) {
        if (!(ctx.level() instanceof ServerLevel level)) return;

        BlockPos spawnPos = ctx.above();
        BlockPos groundPos = ctx.pos();
        BlockState groundState = level.getBlockState(groundPos);

        // Must be air above, and solid ground below
        if (!level.getBlockState(spawnPos).isAir()) return;
        if (!groundState.isFaceSturdy(level, groundPos, Direction.UP)) return;

        // Center the bush on the block
        Vec3 center = Vec3.atBottomCenterOf(spawnPos);

        // Check for overlapping bushes
        if (isBushTooClose(level, spawnPos, 0.01)) {
            return; // too close to another bush
        }

        boolean photosynthesis = SprigEvents.photosynthesis(stack, player);
        int duration = SprigEvents.getAdjustedPlantDuration(stack, level);
        int damage = SprigEvents.getAdjustedPlantDamage(stack, level);
        // Photosynthesis adds 1 to the damage and doubles the duration. For example, 3 damage over
        // 100 ticks becomes 4 damage over 200 ticks.
        if (photosynthesis) {
            damage += 1; // +1 for photosynthesis
        }
        if (photosynthesis) {
            duration *= 2; // Double duration for photosynthesis
        }

        boolean naturesGift = UtilMethods.hasEnchantment(level, stack, ModEnchantments.NATURES_GIFT);

        DruidBushEntity bush = new DruidBushEntity(ModEntities.DRUID_BUSH.get(), level);
        bush.moveTo(center.x, center.y, center.z, 0, 0);
        bush.setOwner(player);
        // A fruiting bush can only come from photosynthesis, with a 20% chance per bush.
        if(photosynthesis) {
            if (player.getRandom().nextFloat() <= 0.2f) {
                bush.setFruiting(true);
            }
        }
        if (naturesGift) {
            bush.setNaturesGift(true);
        }
        // The flags are set before initialize and before the bush enters the world, so the bush
        // has them from its first tick.
        bush.initialize(player, duration, damage);

        level.addFreshEntity(bush);

        createLeafBurst(level, center);

        maybeSpawnMandrakes(stack, level, player, ctx.pos());

        level.playSound(null, bush.getX(), bush.getY(), bush.getZ(), SoundEvents.GRASS_FALL, SoundSource.PLAYERS, 0.1f, 1f);
    }

    /**
     * Summons 0 to 3 tamed mandrakes above a mandrake block and grants the summon advancement. The
     * advancement is granted even when the roll gives none.
     */
    public static void sprigHandleMandrake(BlockState state, ItemStack stack, Player player, SprigEvents.BeamContext ctx) {
        Level level = ctx.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        BlockPos pos = ctx.pos();

        if (player instanceof ServerPlayer serverPlayer) {
            UtilMethods.grantAdvancement(serverPlayer, "mandrake_summon");
        }

        // nextInt(4) gives 0 to 3, so a quarter of uses spawn nothing.
        int count = player.getRandom().nextInt(4); // spawns 0-3 mandrakes

        for (int i = 0; i < count; i++) {
            MandrakeEntity mandrake = new MandrakeEntity(ModEntities.MANDRAKE.get(), level);

            double spread = 0.5;
            // The spread of 0.5 places each mandrake within ±0.25 of the block center
            // horizontally, one block above the block's base.
            double x = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * spread;
            double y = pos.getY() + 1.0;
            double z = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * spread;

            mandrake.moveTo(x, y, z, level.random.nextFloat() * 360.0f, 0.0f);

            mandrake.setOwnerUUID(player.getUUID());
            // Sets the owner UUID, then calls tame with the same player.
            mandrake.tame(player);

            // Flowering chance
            boolean isFlowering = false;
            // Each mandrake rolls independently, with a 10% chance to flower.
            if (player.getRandom().nextFloat() <= 0.1f) {
                isFlowering = true;
            }

            // Apply skin based on dimension
            ResourceKey<Level> dim = level.dimension();
            // Dimensions are compared by key reference against the built-in Nether and End keys.
            // Every other dimension gets the default skin.
            if (dim == Level.NETHER) {
                mandrake.setSkin(MandrakeSkin.NETHER);
                mandrake.setFlowering(isFlowering);
            } else if (dim == Level.END) {
                mandrake.setSkin(MandrakeSkin.END);
                mandrake.setFlowering(isFlowering);
            } else {
                mandrake.setSkin(MandrakeSkin.DEFAULT);
                mandrake.setFlowering(isFlowering);
            }

            level.addFreshEntity(mandrake);
        }

        // The cooldown and the end of use apply only when the stack holds a SprigItem; otherwise
        // the item stays in use.
        if (stack.getItem() instanceof SprigItem sprig) {
            player.getCooldowns().addCooldown(stack.getItem(), sprig.getCooldown());
            player.stopUsingItem();
        }
    }

    /**
     * Returns true when any bush entity's box meets the block cell at pos, widened by radius on
     * every side.
     */
    public static boolean isBushTooClose(Level level, BlockPos pos, double radius) {
        AABB box = new AABB(pos).inflate(radius);
        return !level.getEntitiesOfClass(DruidBushEntity.class, box).isEmpty();
    }

    /**
     * Spawns a burst of leaf particles in a style chosen by dimension. The Nether and the End use
     * their own leaf particles, and all other dimensions use the plain leaf.
     */
    public static void createLeafBurst(Level level, Vec3 center) {
        ResourceKey<Level> dim = level.dimension();
        SimpleParticleType particleType;
        if (dim == Level.NETHER) {
            particleType = ModParticles.NETHER_LEAF.get();
        } else if (dim == Level.END) {
            particleType = ModParticles.END_LEAF.get();
        } else {
            particleType = ModParticles.LEAF.get();
        }

        ParticleMethods.ParticlesBurst(level, particleType,
                center.x, center.y, center.z,
                3, 0.1);}

    /**
     * Walks the player's view ray for 16 blocks in quarter-block steps and hands each block it
     * passes through to SprigEvents, once per block.
     */
    public static void tickBeamPassThrough(Player player, ItemStack stack) {
        Vec3 start = player.getEyePosition();
        Vec3 dir = player.getLookAngle().normalize();

        double range = 16.0;
        double step = 0.25; // sample every quarter-block

        Level level = player.level();

        // Avoid reprocessing blocks twice when several samples land inside same block
        Set<BlockPos> visited = new HashSet<>();

        // A step of 0.25 is exact in binary floating point, so d reaches 16.0 exactly and the loop
        // takes 65 samples.
        for (double d = 0; d <= range; d += step) {
            Vec3 pos = start.add(dir.scale(d));
            BlockPos blockPos = BlockPos.containing(pos); // block occupied by this sample

            // HashSet.add returns false for a block already seen. This stops the up to four
            // samples that can fall in one block from processing it more than once.
            if (!visited.add(blockPos)) continue; // already processed this block

            BlockState state = level.getBlockState(blockPos);

            // sprigTryGrowth takes no position, yet it is called once for each new block on the
            // ray. A single tick can therefore call it many times.
            SprigEvents.sprigTryGrowth(stack, player);

            // The context carries the block, the block above it, its state, and the exact sample
            // point where the ray entered it.
            SprigEvents.tryTaggedGrowth(stack, player, new SprigEvents.BeamContext(level, blockPos, blockPos.above(), state, pos));
        }
    }

    /**
     * Returns the first sampled point whose block is air or replaceable, or null if none is found.
     * The scan covers a 3 × 3 horizontal area from the origin's height up to 1.5 above it.
     */
    public static Vec3 findSafeSpawn(Level level, Vec3 origin) {
        double radius = 1.5; // how far out to search horizontally
        double step = 0.25;   // how finely to sample

        // Scans seven layers of 13 × 13 points, at most 1183 block lookups. Lower layers come
        // first, then increasing x, then increasing z, so a hit at the lowest layer's (-1.5, -1.5)
        // corner is returned before any point nearer the origin.
        for (double y = 0; y <= 1.5; y += 0.25) {
            for (double x = -radius; x <= radius; x += step) {
                for (double z = -radius; z <= radius; z += step) {
                    Vec3 pos = origin.add(x, y, z);
                    BlockPos blockPos = BlockPos.containing(pos);
                    BlockState state = level.getBlockState(blockPos);
                    if (state.isAir() || state.canBeReplaced()) {
                        return pos;
                    }
                }
            }
        }
        return null; // nothing safe found
    }

    /**
     * Leaf group: vanilla leaves and cave vines, wart blocks, chorus flowers, kelp, azaleas, and
     * anything in the mod's sprig leaves tag.
     */
    public static boolean isLeavesForSprig(BlockState state) {
        return state.is(BlockTags.LEAVES)
                ||state.is(BlockTags.CAVE_VINES)
                || state.is(Blocks.NETHER_WART_BLOCK)
                || state.is(Blocks.WARPED_WART_BLOCK)
                || state.is(Blocks.CHORUS_FLOWER)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.AZALEA)
                || state.is(Blocks.FLOWERING_AZALEA)
                || state.is(ModTags.Blocks.SPRIG_LEAVES);
    }

    /**
     * Log group: logs, burnable logs, saplings, chorus plants, and the mod's sprig logs tag.
     */
    public static boolean isLogsForSprig(BlockState state) {
        return state.is(BlockTags.LOGS)
                || state.is(BlockTags.LOGS_THAT_BURN)
                || state.is(BlockTags.SAPLINGS)
                || state.is(Blocks.CHORUS_PLANT)
                || state.is(ModTags.Blocks.SPRIG_LOGS);
    }

    /**
     * Flower pots count as flowers here. sprigHandleFlowers still returns early for them unless
     * their block is a FlowerBlock.
     */
    public static boolean isFlowersForSprig(BlockState state) {
        return state.is(BlockTags.FLOWERS) || state.is(BlockTags.FLOWER_POTS) || state.is(ModTags.Blocks.SPRIG_FLOWER);
    }

    /**
     * Thorn group: sweet berry bushes, cacti, dead bushes, and the mod's sprig thorn tag.
     */
    public static boolean isThornsForSprig(BlockState state) {
        return state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(Blocks.CACTUS)
                || state.is(Blocks.DEAD_BUSH)
                || state.is(ModTags.Blocks.SPRIG_THORN);
    }

    /**
     * Water group: seagrass, lily pads, sea pickles, coral blocks, corals, and the mod's sprig
     * water tag.
     */
    public static boolean isWaterForSprig(BlockState state) {
        return state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.LILY_PAD)
                || state.is(Blocks.SEA_PICKLE)
                || state.is(BlockTags.CORAL_BLOCKS)
                || state.is(BlockTags.CORALS)
                || state.is(ModTags.Blocks.SPRIG_WATER);
    }

    /**
     * The fungus group uses only the fixed blocks listed here, with no mod tag for adding more.
     */
    public static boolean isFungusForSprig(BlockState state) {
        return state.is(Blocks.BROWN_MUSHROOM_BLOCK)
                || state.is(Blocks.RED_MUSHROOM_BLOCK)
                || state.is(Blocks.MUSHROOM_STEM)
                || state.is(Blocks.RED_MUSHROOM_BLOCK)
                || state.is(Blocks.BROWN_MUSHROOM_BLOCK)
                || state.is(Blocks.GLOW_LICHEN)
                || state.is(Blocks.CRIMSON_FUNGUS)
                || state.is(Blocks.WARPED_FUNGUS);
    }

    /**
     * Matches the mod's mandrake crop and wild mandrake blocks.
     */
    public static boolean isMandrakesForSprig(BlockState state) {
        return state.is(ModBlocks.MANDRAKE_CROP.get())
                || state.is(ModBlocks.WILD_MANDRAKE.get());
    }

    /**
     * Server-side chance to spawn 0 to 2 tamed mandrakes on top of pos. It only applies when the
     * stack has Nature's Gift, and the chance grows with its level.
     */
    public static void maybeSpawnMandrakes(ItemStack stack, Level level, Player player, BlockPos pos) {
        if (level.isClientSide) return;

        // Check the specific enchant level
        int levelEnchant = UtilMethods.getEnchantmentLevel(level, stack, ModEnchantments.NATURES_GIFT);
        // Without Nature's Gift the enchantment level is 0 or less, and the method returns before
        // any random roll.
        if (levelEnchant <= 0) return;

        // 15% per enchant level
        float chance = 0.15f * levelEnchant;
        // The advancement is granted once the chance roll succeeds, even if the count roll below
        // gives zero mandrakes.
        if (player.getRandom().nextFloat() > chance) return;

        if (player instanceof ServerPlayer serverPlayer) {
            UtilMethods.grantAdvancement(serverPlayer, "mandrake_summon");
        }

        // Up to 2 mandrakes
        int count = player.getRandom().nextInt(3);
        for (int i = 0; i < count; i++) {
            MandrakeEntity mandrake = new MandrakeEntity(ModEntities.MANDRAKE.get(), level);

            double spread = 0.5;
            double x = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * spread;
            double y = pos.getY() + 1.0;
            double z = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * spread;

            mandrake.moveTo(x, y, z, level.random.nextFloat() * 360.0f, 0.0f);

            mandrake.setOwnerUUID(player.getUUID());
            mandrake.tame(player);

            // Flowering logic
            boolean isFlowering = player.getRandom().nextFloat() <= 0.10f;

            // Assign skin based on dimension
            ResourceKey<Level> dim = level.dimension();
            if (dim == Level.NETHER) {
                mandrake.setSkin(MandrakeSkin.NETHER);
                mandrake.setFlowering(isFlowering);
            } else if (dim == Level.END) {
                mandrake.setSkin(MandrakeSkin.END);
                mandrake.setFlowering(isFlowering);
            } else {
                mandrake.setSkin(MandrakeSkin.DEFAULT);
                mandrake.setFlowering(isFlowering);
            }

            level.addFreshEntity(mandrake);
        }
    }
}
