/*
 * Implements the server-side behavior of the sprig item while it is held in use. Its stat helpers
 * add enchantment levels to the item's base values. sprigUseItem runs on each use tick and uses
 * elapsed-tick multiples to schedule particles, sound, durability loss, leaf bursts and beam hits.
 * The beam raycasts pick an entity target or a block context, and the thorn-ring and leaf spawners
 * turn plant damage into projectiles. Two subscribed handlers let players climb sprouts and make
 * nearby nature's-gift bushes fruit when something dies.
 */
package net.taldarel.artificers_armory.util.event;

import java.util.Comparator;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.druid.DruidBushEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidLeafEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidPlantEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidSproutEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidThornEntity;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;
import net.taldarel.artificers_armory.item.custom.tools.SprigItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;
import net.taldarel.artificers_armory.particle.ModParticles;
import net.taldarel.artificers_armory.util.ModTags;

@EventBusSubscriber
public class SprigEvents {

    /**
     * Beam damage is the item's beamDamage plus the Power level, so a base of 3 with Power II
     * gives 5. Any stack that is not a SprigItem yields 0.
     */
    public static int getAdjustedBeamDamage(ItemStack stack, Level level){
        if(stack.getItem() instanceof SprigItem sprig){
            return sprig.beamDamage + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER);
        }
        return 0;
    }

    /**
     * Plant damage also scales with Power and feeds the thorn ring and the leaf projectiles; a
     * non-sprig stack yields 0.
     */
    public static int getAdjustedPlantDamage(ItemStack stack, Level level){
        if(stack.getItem() instanceof SprigItem sprig){
            return sprig.plantDamage + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER);
        }
        return 0;
    }

    /**
     * Duration grows with Unbreaking rather than Power, one unit per level.
     */
    public static int getAdjustedPlantDuration(ItemStack stack, Level level){
        if(stack.getItem() instanceof SprigItem sprig){
            return sprig.plantDuration + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.UNBREAKING);
        }
        return 0;
    }

    public static float getAdjustedFireRate(ItemStack stack, Level level){
        if(stack.getItem() instanceof SprigItem sprigItem){
            return Math.max(0.1f, sprigItem.getCooldown() / 3.0f - 0.5f * UtilMethods.getEnchantmentLevel(level, stack, Enchantments.MULTISHOT));
        }
        return 0;
    }

    public static int getAdjustedSproutHeight(ItemStack stack, Level level){
        if(stack.getItem() instanceof SprigItem sprig){
            return sprig.sproutHeight + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER);
        }
        return 0;
    }

    /**
     * All four conditions must hold.
     */
    public static boolean photosynthesis(ItemStack stack, LivingEntity entity){
        // canSeeSky is tested at the entity's block position, so any roof above cancels the bonus.
        // When the bonus applies, thorn-ring damage is tripled and leaf damage is doubled.
        if(
                UtilMethods.hasEnchantment(entity.level(), stack, ModEnchantments.PHOTOSYNTHESIS)
                        && entity.level().isDay()
                        && !entity.level().isRaining()
                        && entity.level().canSeeSky(entity.blockPosition())
        ) return true;
        else return false;
    }

    /**
     * elapsedTicks counts up from 0 as the use continues, and every effect below is scheduled on a
     * multiple of it. The early returns therefore decide which effects run on a given tick.
     */
    public static void sprigUseItem(ItemStack stack, Player player){

        int remaining = player.getUseItemRemainingTicks();
        int max = stack.getUseDuration(player);
        int elapsedTicks = max - remaining;

        // Truncation turns 9.5 into 9, and the floor of 0.1 becomes 0. The clamp to 1..20 keeps
        // the later modulo from dividing by zero and caps the interval at one hit per second.
        int fireRate = (int) getAdjustedFireRate(stack, player.level());

        fireRate = Mth.clamp(fireRate, 1, 20);

        // During the first 10 ticks of use nothing happens at all, not even particles.
        if (elapsedTicks < 10) return;

        // tiny beam pass-through tick
        if (elapsedTicks % (2) == 0) {
            // doBeamParticles does nothing on the client, so on the client side only the
            // pass-through call does work on even ticks.
            doBeamParticles(player);
            SprigEnvironmental.tickBeamPassThrough(player, stack);
        }

        // Plays a chime every 20 ticks, heard by all nearby players because the player argument is
        // null.
        if (elapsedTicks % 20 == 0) {
            player.level().playSound(
                    null,
                    player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.PLAYERS,
                    0.8F,      // volume (lower = quieter, higher = louder)
                    1.3F      // pitch (1.0 = normal, higher = higher pitch)
            );
        }

        // Every 40 ticks the main-hand stack loses 1 durability. With Wrath of Nature, nextInt(2)
        // adds 0 or 1 to the enchantment level, so level 2 spawns 2 or 3 leaves.
        if (elapsedTicks % 40 == 0){
            stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);

            if(UtilMethods.hasEnchantment(player.level(), stack, ModEnchantments.WRATH_OF_NATURE)){
                int number = player.getRandom().nextInt(2);
                int enchantLevel = UtilMethods.getEnchantmentLevel(player.level(), stack, ModEnchantments.WRATH_OF_NATURE);
                number = number + enchantLevel;

                createLeaves(stack, player, number);
            }

        }

        // Sound, durability and leaves above run regardless of the fire rate, and only the beam
        // hit waits for it. With a fire rate of 9, hits land on ticks 18, 27, 36 and so on, since
        // ticks below 10 were already skipped.
        if (elapsedTicks % fireRate != 0) return;

        LivingEntity target = getBeamTarget(player, 16);

        if(target != null){
            // Tagged entities are healed by the beam-damage amount and given Blessing for 100
            // ticks at amplifier 0. Every other target takes magic damage, and with Wrath of
            // Nature each such hit also spawns a thorn ring.
            if (target.getType().is(ModTags.EntityTags.SPRIG_HEALS)) {
                target.heal(getAdjustedBeamDamage(stack, player.level()));
                target.addEffect(new MobEffectInstance(ModMobEffects.BLESSING, 100, 0));
            } else {
                target.hurt(
                        player.damageSources().magic(),
                        getAdjustedBeamDamage(stack, player.level())
                );

                if(UtilMethods.hasEnchantment(player.level(), stack, ModEnchantments.WRATH_OF_NATURE)){
                    createThornRing(stack, player, target);
                }
            }
        }
    }

    /**
     * getBeamContext returns null on the client or when the 16-block ray hits no block, so growth
     * happens only server-side on a block hit. Crouching picks a sprout; otherwise a bush is
     * grown.
     */
    public static void sprigTryGrowth(ItemStack stack, Player player){

        BeamContext ctx = getBeamContext(player, 16);
        if (ctx == null) return;

        if (player.isCrouching()){
            SprigEnvironmental.sprigGrowSprout(stack, player, ctx);
        } else {
            SprigEnvironmental.growBush(stack, player, ctx);
        }
    }

    /**
     * Categories are tested in a fixed order and the first match handles the state, so a block
     * matching several categories is treated as the earliest one. A false return means no tagged
     * handler ran.
     */
    public static boolean tryTaggedGrowth(ItemStack stack, Player player, BeamContext ctx){

        BlockState state = ctx.state();

        if (SprigEnvironmental.isFlowersForSprig(state)){
            SprigEnvironmental.sprigHandleFlowers(state, player, stack, ctx);
            return true;
        }
        if (SprigEnvironmental.isLeavesForSprig(state)){
            SprigEnvironmental.sprigHandleLeaves(state, player, stack, ctx);
            return true;
        }
        if (SprigEnvironmental.isLogsForSprig(state)){
            SprigEnvironmental.sprigHandleLog(state, player, stack, ctx);
            return true;
        }
        if (SprigEnvironmental.isThornsForSprig(state)){
            SprigEnvironmental.sprigHandleThorn(state, player, stack, ctx);
            return true;
        }
        if (SprigEnvironmental.isWaterForSprig(state)){
            SprigEnvironmental.sprigHandleWater(state, player, stack, ctx);
            return true;
        }
        if (SprigEnvironmental.isFungusForSprig(state)){
            SprigEnvironmental.sprigHandleFungus(state, stack, player, ctx);
            return true;
        }
        if (SprigEnvironmental.isMandrakesForSprig(state)){
            SprigEnvironmental.sprigHandleMandrake(state, stack, player, ctx);
            return true;
        }

        return false;
    }

    /**
     * Spawns two swirling particles at the eye each call, sent from the server so every client
     * sees them.
     */
    private static void doBeamParticles(Player player){
        Level level = player.level();

        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();

        // Build a basis around the look direction (so swirls don't drift when you look up/down)
        Vec3 up = new Vec3(0, 1, 0);
        // The cross product of look and world-up gives a sideways axis. Looking straight up or
        // down makes it nearly zero, so the X axis is used instead to keep the basis valid.
        Vec3 right = look.cross(up);

        if (right.lengthSqr() < 0.01) {
            right = new Vec3(1, 0, 0);
        }
        right = right.normalize();

        // Recomputing up from right and look makes the two offset axes perpendicular to the beam,
        // which keeps the swirl in the plane across the beam.
        up = right.cross(look).normalize();

        int count = 2;
        // The two particles sit π radians apart, and the phase advances 0.4 radians per player
        // tick, which makes them rotate.
        for (int i = 0; i < count; i++) {

            // Phase offset so the particles are spaced evenly around the beam
            double angle = (player.tickCount * 0.4) + (i * (2 * Math.PI / count));

            // SMALL swirl radius so it stays inside the projectile
            double radius = 0.05;

            // Offset in local space (only right/up => forward/back becomes ZERO)
            Vec3 local = right.scale(Math.cos(angle) * radius)
                    .add(up.scale(Math.sin(angle) * radius));

            // Spawn at eye + small offset
            Vec3 pos = eyePos.add(local);

            // Stable motion: go forward, with a little swirl added
            double speed = 0.30 + level.random.nextDouble() * 0.10;
            // Velocity is mostly forward at 0.30 to 0.40 per tick, plus 15 percent of the radial
            // offset for a slight outward spiral.
            Vec3 vel = look.scale(speed).add(local.scale(0.15));

            // With a count of 0, sendParticles treats the three values as one motion vector scaled
            // by 4.0 instead of as spread. The y is lowered 0.3 below the eye.
            serverLevel.sendParticles(
                    ModParticles.DRUID.get(),
                    pos.x, pos.y - 0.3, pos.z,
                    0,
                    vel.x, vel.y, vel.z,
                    4.0
            );
        }
    }

    @Nullable
    public static LivingEntity getBeamTarget(Player player, double range){
        Level level = player.level();

        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = start.add(look.scale(range));

        AABB box = new AABB(start, end).inflate(1.0);

        return level.getEntitiesOfClass(
                        LivingEntity.class,
                        box,
                        e -> isValidBeamTarget(e, player)
                                && e.getBoundingBox().clip(start, end).isPresent()
                ).stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(player)))
                .orElse(null);
    }

    /**
     * Uses visual block shapes and ignores fluids, so the ray passes through water. When nothing
     * is hit, the result's type is MISS rather than null.
     */
    public static BlockHitResult getBeamBlockHit(Player player, double range) {

        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = start.add(look.scale(range));

        return player.level().clip(
                new net.minecraft.world.level.ClipContext(
                        start,
                        end,
                        net.minecraft.world.level.ClipContext.Block.VISUAL,
                        net.minecraft.world.level.ClipContext.Fluid.NONE,
                        player
                )
        );
    }

    /**
     * Excludes the caster, dead entities, druid plants and mandrakes. The owner exclusion applies
     * only when the caster implements OwnableEntity.
     */
    private static boolean isValidBeamTarget(Entity e, Entity self){
        if (e == self) return false;
        if (!e.isAlive()) return false;

        if (e instanceof DruidPlantEntity) return false;
        if (e instanceof MandrakeEntity) return false;

        if (self instanceof OwnableEntity ownable
                && ownable.getOwner() == e) return false;

        return true;
    }

    /**
     * Bundles a block hit: the level, the hit block, the block above it, that block's state at
     * lookup time, and the exact hit point.
     */
    public record BeamContext(Level level, BlockPos pos, BlockPos above, BlockState state, Vec3 hitLocation) {}

    @Nullable
    public static BeamContext getBeamContext(Player player, double range){
        Level level = player.level();
        if(level instanceof ServerLevel serverLevel) {
            BlockHitResult hit = getBeamBlockHit(player, range);
            if (hit.getType() != HitResult.Type.BLOCK) return null;

            BlockPos pos = hit.getBlockPos();
            BlockPos above = pos.above();

            return new BeamContext(serverLevel, pos, above, serverLevel.getBlockState(pos), hit.getLocation());
        } else {
            return null;
        }
    }

    /**
     * Fires 16 thorns outward horizontally, one every 22.5 degrees, at speed 0.4, from half a
     * block above the center of the block under the target. Damage is twice the plant damage and
     * tripled again with photosynthesis, so a plant damage of 4 gives 8, or 24.
     */
    public static void createThornRing(ItemStack stack, Player player, Entity target){

        Level level = player.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 center = target.getOnPos().getCenter();

        int count = 16;
        float speed = 0.4f;

        boolean photosynthesis = photosynthesis(stack, player);
        int damage = getAdjustedPlantDamage(stack, level) * 2;

        if (photosynthesis) damage = damage * 3;

        for (int i = 0; i < count; i++) {

            double angle = (Math.PI * 2.0) * ((double) i / count);

            double xDir = Math.cos(angle);
            double zDir = Math.sin(angle);

            Vec3 direction = new Vec3(xDir, 0.0, zDir);

            DruidThornEntity thorn =
                    new DruidThornEntity(ModEntities.DRUID_THORN.get(), serverLevel);

            thorn.moveTo(center.x, center.y + 0.5, center.z, 0.0F, 0.0F);

            thorn.setOwner(player);
            thorn.setDamage(damage);
            thorn.setDeltaMovement(direction.normalize().scale(speed));

            serverLevel.addFreshEntity(thorn);
        }

        SprigEnvironmental.createLeafBurst(level, center);

        level.playSound(
                null,
                center.x,
                center.y,
                center.z,
                SoundEvents.THORNS_HIT,
                SoundSource.PLAYERS,
                0.2f,
                1.2f
        );
    }

    /**
     * Spawns number leaf projectiles at a safe point near the block under the player, falling back
     * to 60 percent of the player's height when none is found. Leaf damage equals plant damage and
     * is doubled with photosynthesis.
     */
    public static void createLeaves(ItemStack stack, Player player, int number){
        Level level = player.level();
        if (!(level instanceof ServerLevel serverLevel)) return;

        Vec3 center = Vec3.atCenterOf(player.getOnPos());

        boolean photosynthesis = photosynthesis(stack, player);
        int damage = getAdjustedPlantDamage(stack, level);

        if (photosynthesis) damage = damage * 2;

        for (int i = 0; i < number; i++) {

            Vec3 baseSpawn = SprigEnvironmental.findSafeSpawn(level, center);

            if (baseSpawn == null) {
                // fallback near player
                baseSpawn = player.position().add(0, player.getBbHeight() * 0.6, 0);
            }

            DruidLeafEntity leaf =
                    new DruidLeafEntity(ModEntities.DRUID_LEAF.get(), serverLevel);

            // small random offset so they don't all overlap identically
            double ox = (level.random.nextDouble() - 0.5) * 0.4;
            // The offsets stay within plus or minus 0.2 on x and z and 0 to 0.3 upward.
            double oy = level.random.nextDouble() * 0.3;
            double oz = (level.random.nextDouble() - 0.5) * 0.4;

            leaf.moveTo(
                    baseSpawn.x + ox,
                    baseSpawn.y + oy,
                    baseSpawn.z + oz,
                    0.0f,
                    0.0f
            );

            // Slight random burst direction upward / outward
            Vec3 randomDir = new Vec3(
                    (level.random.nextDouble() - 0.5),
                    0.3 + level.random.nextDouble() * 0.3, // small upward bias
                    (level.random.nextDouble() - 0.5)
            ).normalize();

            // Before normalizing, the direction's vertical part is 0.3 to 0.6 against horizontal
            // parts of at most 0.5, so leaves lean upward.
            leaf.shootFromRotation(
                    randomDir,
                    0.5f
            );

            leaf.setOwner(player);
            leaf.setDamage(damage);

            serverLevel.addFreshEntity(leaf);
        }

        SprigEnvironmental.createLeafBurst(level, center);

        level.playSound(
                null,
                center.x,
                center.y,
                center.z,
                SoundEvents.GRASS_PLACE,
                SoundSource.PLAYERS,
                0.2f,
                1.2f
        );
    }

    @SubscribeEvent
    public static void sproutClimb(PlayerTickEvent.Post event){
        Player player = event.getEntity();

        Level level = player.level();

        boolean insideSprout = !level.getEntitiesOfClass(
                DruidSproutEntity.class,
                player.getBoundingBox().inflate(0.2)
        ).isEmpty();

        if (!insideSprout) return;

        Vec3 motion = player.getDeltaMovement();

        double y = player.isCrouching()
                ? -0.12   // descend speed
                : 0.18;   // climb speed

        // Climbing sets a speed of 0.18 per tick, and crouching descends at 0.12.
        player.setDeltaMovement(motion.x, y, motion.z);

        // Clearing fall distance every tick inside a sprout means leaving it at the top starts a
        // fresh fall count.
        player.fallDistance = 0.0F;
        player.resetFallDistance();
    }

    @SubscribeEvent
    public static void fruitNaturesGiftBushOnDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event){
        LivingEntity dead = event.getEntity();
        Level level = dead.level();
        if (level.isClientSide) return;

        DamageSource source = event.getSource();
        Entity attacker = source.getEntity();

        AABB checkBox = dead.getBoundingBox().inflate(0.5);

        if (attacker instanceof DruidBushEntity bush && bush.isNaturesGift()) {
            bush.setFruiting(true);
        }

        var bushes = level.getEntitiesOfClass(DruidBushEntity.class, checkBox);

        for (DruidBushEntity bush : bushes) {
            if (!bush.isNaturesGift()) continue;
            bush.setFruiting(true);
        }
    }

}
