// Stand-in for Minecraft 1.21.1's ServerLevel: only what this mod calls, with plain behaviour.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raids;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Raids raids = new Raids(this);

    private record ScheduledTick(BlockPos pos, Block block, long time) {}

    // Stand-in constructor.
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
    }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public List<ServerPlayer> players() { return players; }

    public void setDayTime(long time) { this.dayTime = time; }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        // Day time always advances here; Minecraft leaves it still when the doDaylightCycle game
        // rule is off.
        dayTime++;
        // Scheduled block ticks that are due run if the block is still there.
        List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.time <= gameTime).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (state.is(t.block)) state.tick(this, t.pos, random);
        }
        // Random block ticks: each block that ticks randomly gets about 3 in 4096 ticks, like a chunk section.
        for (BlockPos pos : List.copyOf(blocks.keySet())) {
            // Every stored block gets its chance with no player needed nearby, unlike Minecraft,
            // which random-ticks only chunks close to a player.
            BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking() && random.nextInt(4096) < 3) state.randomTick(this, pos, random);
        }
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        return super.addFreshEntity(entity);
    }

    public void addNewPlayer(ServerPlayer player) {
        if (addFreshEntity(player)) players.add(player);
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (!e.isRemoved() && e.getUUID().equals(uuid)) return e;
        return null;
    }

    public Raids getRaids() { return raids; }

    @Nullable
    public Raid getRaidAt(BlockPos pos) { return raids.getNearbyRaid(pos, 9216); }

    // Passed to finalizeSpawn; nothing reads it.
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    // A village is near a bell: one within the same or a neighbouring 16-block section.
    public boolean isVillage(BlockPos pos) {
        // Only bells count here; Minecraft's village check counts village points of interest, so
        // beds and job site blocks count too.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos b = e.getKey();
            if (e.getValue().is(Blocks.BELL) && Math.abs((b.getX() >> 4) - (pos.getX() >> 4)) <= 1
                    && Math.abs((b.getY() >> 4) - (pos.getY() >> 4)) <= 1 && Math.abs((b.getZ() >> 4) - (pos.getZ() >> 4)) <= 1)
                return true;
        }
        return false;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
        // Sends nothing and only counts players within 32 blocks of the point, unlike Minecraft,
        // which sends each of them a particle packet.
        return (int) players.stream().filter(p -> p.distanceToSqr(x, y, z) < 32 * 32).count();
    }
}
