// Stand-in for Minecraft 1.21.1's SpawnPlacements: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Keeps only the spawn predicate; vanilla also stores each type's placement type and heightmap.
 */
public class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> DATA_BY_TYPE = new HashMap<>();

    // Stand-in: the loader puts what RegisterSpawnPlacementsEvent collected.
    public static void put(EntityType<?> type, SpawnPredicate<?> predicate) {
        DATA_BY_TYPE.put(type, predicate);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        SpawnPredicate<T> predicate = (SpawnPredicate<T>) DATA_BY_TYPE.get(type);
        return predicate == null || predicate.test(type, level, spawnType, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }
}
