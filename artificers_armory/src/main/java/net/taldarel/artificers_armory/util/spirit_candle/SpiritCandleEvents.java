package net.taldarel.artificers_armory.util.spirit_candle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.OwnableMinion;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

/**
 * Minion bookkeeping for the spirit candle.
 */
public class SpiritCandleEvents {

    public static int countOwnedMinions(Player player, double radius) {
        return player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(radius),
                mob -> mob instanceof OwnableMinion minion && minion.getOwner() == player && mob.isAlive()).size();
    }

    public static int getMaxAllowedMinions(Player player) {
        return 3;
    }

    /**
     * Up to 10 random tries at the centre's height within the radius for a free spot; the centre
     * itself if none is free.
     */
    public static BlockPos findNearbySpawnPos(Level level, BlockPos center, int radius) {
        for (int i = 0; i < 10; i++) {
            BlockPos pos = center.offset(level.random.nextInt(2 * radius + 1) - radius, 0,
                    level.random.nextInt(2 * radius + 1) - radius);
            if (!level.getBlockState(pos).blocksMotion() && level.noCollision(new AABB(pos))) {
                return pos;
            }
        }
        return center;
    }

    /**
     * A wither skeleton in the Nether, a drowned in water, else a zombie or a skeleton, owned by
     * the player.
     */
    public static void spawnMinion(Level level, BlockPos pos, SpiritCandleItem candle, Player player, ItemStack stack) {
        EntityType<? extends Mob> type = level.dimension() == Level.NETHER ? ModEntities.WITHER_SKELETON_MINION.get()
                : level.isWaterAt(pos) ? ModEntities.DROWNED_MINION.get()
                : level.random.nextBoolean() ? ModEntities.ZOMBIE_MINION.get() : ModEntities.SKELETON_MINION.get();
        Mob minion = type.create(level);
        if (minion == null) return;

        minion.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), 0.0F);
        if (minion instanceof OwnableMinion ownable) {
            ownable.setOwner(player);
        }
        level.addFreshEntity(minion);
    }
}
