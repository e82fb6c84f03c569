package net.taldarel.artificers_armory.util.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.taldarel.artificers_armory.entity.ModEntities;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;

@Mod.EventBusSubscriber(modid = "artificers_armory")
public class SpawnCenserGolemEvent {
    @SubscribeEvent
    public static void maybeSpawnCenserGolemWhenIronGolemSpawns(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof IronGolem golem)) return;
        // The ServerLevel cast below depends on this return.
        if (event.getLevel().m_5776_()) return;

        ServerLevel level = (ServerLevel) event.getLevel();
        BlockPos pos = golem.m_20183_();

        if (!level.m_8802_(pos)) return;

        var villagers = level.m_45976_(net.minecraft.world.entity.npc.Villager.class,
                new net.minecraft.world.phys.AABB(pos).m_82400_(64));
        // Needs at least 3 villagers within 64 blocks of the iron golem.
        if (villagers.size() < 3) return;

        // 15% chance to spawn a censer golem
        if (level.f_46441_.m_188501_() < 0.15f) {
            spawnCenserGolem(level, pos);
        }
    }

    public static void spawnCenserGolem(ServerLevel level, BlockPos near) {
        // Takes the surface height of the golem's column, ignoring leaves, so the new golem stands
        // on top rather than inside blocks.
        BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, near);

        CenserGolemEntity golem = ModEntities.CENSER_GOLEM.get().m_20615_(level);

        // If creation returns null, nothing spawns.
        if (golem != null) {
            // The +0.5 centres it on the block; the yaw is random between 0 and 360.
            golem.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                    level.f_46441_.m_188501_() * 360.0F, 0.0F);
            level.m_7967_(golem);
        }
    }
}
