// Stand-in for NeoForge 21.1's RegisterSpawnPlacementsEvent: only what this mod calls, with plain behaviour.
package net.neoforged.neoforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    private final Map<EntityType<?>, MergedSpawnPredicate<?>> map;

    public RegisterSpawnPlacementsEvent(Map<EntityType<?>, MergedSpawnPredicate<?>> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        MergedSpawnPredicate<T> old = (MergedSpawnPredicate<T>) map.get(entityType);
        if (old == null || operation == Operation.REPLACE) {
            map.put(entityType, new MergedSpawnPredicate<>(predicate, placementType, heightmap));
            return;
        }
        SpawnPlacements.SpawnPredicate<T> a = old.predicate;
        SpawnPlacements.SpawnPredicate<T> merged = operation == Operation.OR
                ? (type, level, reason, pos, random) -> a.test(type, level, reason, pos, random) || predicate.test(type, level, reason, pos, random)
                : (type, level, reason, pos, random) -> a.test(type, level, reason, pos, random) && predicate.test(type, level, reason, pos, random);
        map.put(entityType, new MergedSpawnPredicate<>(merged,
                placementType != null ? placementType : old.spawnType, heightmap != null ? heightmap : old.heightmapType));
    }

    public enum Operation {
        OR, AND, REPLACE
    }

    public static class MergedSpawnPredicate<T extends Entity> {
        private final SpawnPlacements.SpawnPredicate<T> predicate;
        private final SpawnPlacementType spawnType;
        private final Heightmap.Types heightmapType;

        public MergedSpawnPredicate(SpawnPlacements.SpawnPredicate<T> predicate, SpawnPlacementType spawnType, Heightmap.Types heightmapType) {
            this.predicate = predicate;
            this.spawnType = spawnType;
            this.heightmapType = heightmapType;
        }

        public SpawnPlacements.SpawnPredicate<T> build() {
            return predicate;
        }
    }
}
