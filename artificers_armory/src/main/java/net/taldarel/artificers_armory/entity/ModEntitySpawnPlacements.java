/*
 * Registers a spawn placement for the lost familiar that only accepts positions at or above the
 * world-surface heightmap. spawnPlacements attaches checkMobSpawnRules with OR, so it is combined
 * with any existing predicate for that type rather than replacing it.
 */
package net.taldarel.artificers_armory.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class ModEntitySpawnPlacements {
    @SubscribeEvent
    public static void spawnPlacements(final RegisterSpawnPlacementsEvent event) {
        event.register(ModEntities.LOST_FAMILIAR.get(), SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.WORLD_SURFACE, ModEntitySpawnPlacements::checkMobSpawnRules, RegisterSpawnPlacementsEvent.Operation.OR);
    }

    public static boolean checkMobSpawnRules(
            EntityType<? extends Mob> entityType,
            LevelAccessor level,
            MobSpawnType reason,
            BlockPos pos,
            RandomSource random) {
        // A candidate at y 64 passes where the column's surface height is 64 or lower, and fails
        // under a roof or in a cave.
        return (pos.getY() >= level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()));
    }
}
