/*
 * When a newly spawned iron golem joins a server level inside a village with at least three
 * villagers within 64 blocks, a 15% roll may also create a censer golem on the surface at that
 * spot. The spawn helper is public and can be called directly with any server level and position.
 */
package net.taldarel.artificers_armory.util.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;

@EventBusSubscriber(modid = "artificers_armory")
public class SpawnCenserGolemEvent {
    @SubscribeEvent
    public static void maybeSpawnCenserGolemWhenIronGolemSpawns(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof IronGolem golem)) return;
        // Entities reloaded from saved chunks are skipped, so only fresh iron golem spawns can
        // trigger this.
        if (event.loadedFromDisk()) return;
        if (event.getLevel().isClientSide()) return;

        // The client-side check above comes first, so this cast is only reached on the server.
        ServerLevel level = (ServerLevel) event.getLevel();
        BlockPos pos = golem.blockPosition();

        if (!level.isVillage(pos)) return;

        var villagers = level.getEntitiesOfClass(net.minecraft.world.entity.npc.Villager.class,
                new net.minecraft.world.phys.AABB(pos).inflate(64));
        if (villagers.size() < 3) return;

        // 15% chance to spawn a censer golem
        if (level.random.nextFloat() < 0.15f) {
            spawnCenserGolem(level, pos);
        }
    }

    public static void spawnCenserGolem(ServerLevel level, BlockPos near) {
        // The heightmap lookup takes the topmost motion-blocking, non-leaf surface at the given x
        // and z, so the golem lands on the ground rather than inside terrain or on tree canopy.
        BlockPos spawnPos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, near);

        CenserGolemEntity golem = ModEntities.CENSER_GOLEM.get().create(level);

        // create can return null, and in that case nothing is spawned.
        if (golem != null) {
            // Adding 0.5 centers the golem in its block, and its yaw is a random angle from 0 to
            // 360 degrees.
            golem.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
                    level.random.nextFloat() * 360.0F, 0.0F);
            golem.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.MOB_SUMMONED, null);
            level.addFreshEntity(golem);
        }
    }
}
