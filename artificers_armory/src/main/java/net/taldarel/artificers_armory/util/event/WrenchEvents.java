/*
 * Implements the wrench's sentry behaviour. SentryType lists the five sentry kinds, and its codec
 * stores the selection by constant name in the stack's SENTRY_TYPE component. cycleSentries writes
 * that component, stepping past types whose enabling enchantment is missing. wrenchConstructSentry
 * reads it and either spawns a configured sentry in front of the player or, when the hover or
 * mobile cap is reached, overclocks the player's existing sentries of that type. The stat helpers
 * turn the wrench's base fields and enchantments into damage, lifespan and build time.
 */
package net.taldarel.artificers_armory.util.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.components.ModComponents;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.engineer.AbstractSentryEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.ElectroCoilEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.HoverSentryEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.MobileGearEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.RedstoneLaserEntity;
import net.taldarel.artificers_armory.entity.custom.engineer.SentryEntity;
import net.taldarel.artificers_armory.item.custom.tools.WrenchItem;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

public class WrenchEvents {
    // lists types for sentry
    public enum SentryType {
        /**
         * The translation key is shown in the action bar when cycling selects this type.
         */
        SENTRY("tooltip.artificers_armory.sentry_default"),
        HOVER("tooltip.artificers_armory.sentry_hover"),
        MOBILE("tooltip.artificers_armory.sentry_mobile"),
        ELECTRO("tooltip.artificers_armory.sentry_electro"),
        LASER("tooltip.artificers_armory.sentry_laser");

        private final String translationKey;

        SentryType(String translationKey) {
            this.translationKey = translationKey;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        public SentryType next() {
            SentryType[] types = SentryType.values();
            // The order wraps around, so LASER.next() returns SENTRY.
            return types[(this.ordinal() + 1) % types.length];
        }

        /**
         * Types are encoded by enum constant name. An unknown name yields a DataResult error
         * instead of throwing.
         */
        public static final Codec<SentryType> CODEC = Codec.STRING.comapFlatMap(
                name -> {
                    try {
                        return DataResult.success(SentryType.valueOf(name));
                    } catch (IllegalArgumentException e) {
                        return DataResult.error(() -> "Unknown SentryType: " + name);
                    }
                },
                SentryType::name
        );
    }

    // lists enchantments and power for wrench effects
    public static int getAdjustedSentryDamage(ItemStack stack, Level level) {
        if (stack.getItem() instanceof WrenchItem wrench) {
            // Damage is the base plus the Power level, with no lower bound.
            return wrench.sentryDamage + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.POWER);
        }
        return 0;
    }
    public static int getAdjustedSentryDuration(ItemStack stack, Level level) {
        if (stack.getItem() instanceof WrenchItem wrench) {
            // Returns ticks: (seconds + Unbreaking level) * 20. For example, 30 seconds with
            // Unbreaking III gives 660 ticks.
            return (wrench.sentryDuration + UtilMethods.getEnchantmentLevel(level, stack, Enchantments.UNBREAKING)) * 20;
        }
        return 0;
    }
    public static int getAdjustedBuildTime(ItemStack stack, Level level) {
        if (stack.getItem() instanceof WrenchItem wrench) {
            int efficiencyLevel = UtilMethods.getEnchantmentLevel(level, stack, Enchantments.EFFICIENCY);
            int baseTicks = wrench.buildTime * 20; // Convert seconds to ticks

            // each level of efficiency reduces time by 15%
            float reductionPercent = 1.0f - (efficiencyLevel * 0.15f);
            // For example, 5 seconds is 100 ticks; Efficiency III scales it by 0.55 to 55 ticks.
            // At Efficiency VII or higher the factor is 0 or negative, and the 10-tick floor below
            // applies.
            int adjustedTime = (int)(baseTicks * reductionPercent);

            // Ensure minimum build time of 10 ticks (half second)
            return Math.max(10, adjustedTime);
        }
        return 0;
    }

    // Sentry Item Right Click ability
    public static void wrenchConstructSentry(Level level, Player player, ItemStack stack) {
        // Spawning and overclocking only happen on the server.
        if (level.isClientSide) return;

        // Get sentry type
        WrenchEvents.SentryType type = stack.get(ModComponents.SENTRY_TYPE);
        // A stack without a stored type defaults to the basic sentry.
        if (type == null) type = WrenchEvents.SentryType.SENTRY;

        // Instantiate sentry based on type
        AbstractSentryEntity sentry = switch (type) {
            // The entity is built before the cap check. When the cap is hit, it is discarded
            // without ever being added to the level.
            case WrenchEvents.SentryType.SENTRY -> new SentryEntity(ModEntities.SENTRY.get(), level);
            case WrenchEvents.SentryType.HOVER -> new HoverSentryEntity(ModEntities.HOVER_SENTRY.get(), level);
            case WrenchEvents.SentryType.MOBILE -> new MobileGearEntity(ModEntities.MOBILE_GEAR.get(), level);
            case WrenchEvents.SentryType.ELECTRO -> new ElectroCoilEntity(ModEntities.ELECTRO_COIL.get(), level);
            case WrenchEvents.SentryType.LASER -> new RedstoneLaserEntity(ModEntities.REDSTONE_LASER.get(), level);
        };

        // Check for too many sentries of type
        if (type == WrenchEvents.SentryType.HOVER &&
            countNearbySentriesOfType(type, level, player, 5) >= 2
        ) {
            // The player may have at most 2 hover sentries within 5 blocks, and at most 1 mobile
            // gear. For example, using the wrench with two hover sentries nearby overclocks them
            // instead of spawning a third, and grants no advancement.
            overclockNearbySentries(type, level, player, 5);
            return;
        } else if (type == WrenchEvents.SentryType.MOBILE &&
            countNearbySentriesOfType(type, level, player, 5) >= 1
        ) {
                overclockNearbySentries(type, level, player, 5);
                return;
        }

        // Trigger advancement, then summon
        if (player instanceof ServerPlayer serverPlayer) {
            // The advancement is only granted to a server player, and only when a sentry is
            // actually spawned.
            giveAppropriateAdvancement(type, serverPlayer);
        }

        sentry.setOwner(player);
        sentry.setDamage(getAdjustedSentryDamage(stack, level));
        // The sentry is non-persistent, and its lifespan is set in ticks from the wrench's
        // duration.
        sentry.setPersistent(false);
        sentry.setLifespan(getAdjustedSentryDuration(stack, level));

        Vec3 spawnPos = findSentrySpawnPos(level, player);
        // The sentry faces the player's yaw, with its pitch levelled to 0.
        sentry.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, player.getYRot(), 0);
        level.addFreshEntity(sentry);
    }

    public static int countNearbySentriesOfType(SentryType type, Level level, Player player, int distance) {
        // The search is the player's bounding box inflated by the distance. A sentry counts only
        // if its owner is this exact player object and its type matches.
        return (int) level.getEntitiesOfClass(AbstractSentryEntity.class, player.getBoundingBox().inflate(distance)).stream()
                .filter(e -> e.getOwner() == player && e.getSentryType() == type)
                .count();
    }

    private static void overclockNearbySentries(SentryType type, Level level, Player player, int distance) {
        List<AbstractSentryEntity> sentries = level.getEntitiesOfClass(
                AbstractSentryEntity.class,
                player.getBoundingBox().inflate(distance)
        );

        for (AbstractSentryEntity sentry : sentries) {
            if (sentry.getOwner() != player || sentry.getSentryType() != type) continue;
            // Already-overclocked sentries are skipped, so repeated uses never upgrade a plain
            // overclock to a super overclock.
            if (sentry.isOverclock() || sentry.isSuperOverclock()) continue;  // Skip already overclocked

            // The Super Overclock check reads the player's current use item from getUseItem. It
            // does not read the wrench stack passed to wrenchConstructSentry.
            if (UtilMethods.hasEnchantment(player.level(), player.getUseItem(), ModEnchantments.SUPER_OVERCLOCK)) {
                sentry.setSuperOverclock(true);
            } else {
                sentry.setOverclock(true);
            }
        }
    }

    private static Vec3 findSentrySpawnPos(Level level, Player player) {
        Vec3 look = player.getLookAngle();
        double spawnX = player.getX() + look.x * 1.5;
        double spawnY = player.getY();
        // Only the horizontal parts of the look vector are used, so looking steeply up or down
        // brings the spawn point closer than 1.5 blocks.
        double spawnZ = player.getZ() + look.z * 1.5;

        // Step down to find a block below the spawn location
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos(spawnX, spawnY, spawnZ);

        // Try searching downward up to 6 blocks
        for (int i = 0; i < 6; i++) {
            // The search starts at the player's feet block and checks it plus the five blocks
            // below. The first block with a sturdy top face places the sentry on top of it. For
            // example, a player standing on solid ground has air at their feet and solid ground
            // just below, so the spawn height equals the player's y.
            BlockState blockState = level.getBlockState(checkPos);
            if (blockState.isFaceSturdy(level, checkPos, Direction.UP)) {
                return new Vec3(spawnX, checkPos.getY() + 1, spawnZ);
            }
            checkPos.move(Direction.DOWN);
        }

        // Default: just use player height
        return new Vec3(spawnX, spawnY, spawnZ);
    }

    // Cycle through to the next available summonable sentry
    public static void cycleSentries(Level level, Player player, ItemStack stack) {
        // The enchantments that unlock the Electro Coil, Redstone Laser and Mobile Gear options.
        boolean hasElectro = UtilMethods.hasEnchantment(player.level(), stack, ModEnchantments.ELECTRO_COIL);
        boolean hasLaser = UtilMethods.hasEnchantment(player.level(), stack, ModEnchantments.REDSTONE_LASER);
        boolean hasMobile = UtilMethods.hasEnchantment(player.level(), stack, ModEnchantments.MOBILE_GEAR);

        if (level.isClientSide) return;

        // With no stored type, the cycle starts from SENTRY.
        SentryType current = stack.getOrDefault(ModComponents.SENTRY_TYPE.value(), SentryType.SENTRY);

        SentryType next = current;
        // Go through the list of options until either back to the SentryType queried, or find a new one
        for (int i = 0; i < SentryType.values().length; i++) {
            // The loop always stops within five steps, because SENTRY and HOVER are always
            // allowed. For example, from HOVER with no enchantments it skips MOBILE, ELECTRO and
            // LASER and lands on SENTRY.
            next = next.next();

            // Always allow default and hover
            boolean allowed = next == SentryType.SENTRY || next == SentryType.HOVER;

            if (next == SentryType.LASER && hasLaser) allowed = true;
            if (next == SentryType.ELECTRO && hasElectro) allowed = true;
            if (next == SentryType.MOBILE && hasMobile) allowed = true;

            if (allowed) break;
        }

        // Apply next component
        stack.set(ModComponents.SENTRY_TYPE.value(), next);

        // Show the selected sentry type
        player.displayClientMessage(
                Component.translatable(next.getTranslationKey()),
                true
        );
    }

    // Trigger advancements on sentry summons, and SentryItem use
    public static void giveAppropriateAdvancement(SentryType sentryType, ServerPlayer player) {
        // A null type grants nothing.
        if (sentryType == null) {
            return;
        }

        // SENTRY maps to the "wrench" prefix, giving "wrench_summon". The "wrench_use" advancement
        // is granted on every call, whatever the type.
        String advancementType = switch (sentryType) {
            case SENTRY -> "wrench";
            case HOVER -> "hover_sentry";
            case MOBILE -> "mobile_gear";
            case ELECTRO -> "electro_coil";
            case LASER -> "redstone_laser";
        };

        // Summon sentry
        UtilMethods.grantAdvancement(player, advancementType + "_summon");

        // Use sentry item
        UtilMethods.grantAdvancement(player, "wrench_use");
    }
}
