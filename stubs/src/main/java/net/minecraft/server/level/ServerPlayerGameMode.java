// Stand-in for Minecraft 1.21.1's ServerPlayerGameMode: only what this mod calls, with plain behaviour.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        gameModeForPlayer.updatePlayerAbilities(player.getAbilities());
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == gameModeForPlayer) return false;
        gameModeForPlayer = gameType;
        gameType.updatePlayerAbilities(player.getAbilities());
        return true;
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean isCreative() { return gameModeForPlayer.isCreative(); }

    // Posts BreakEvent; unless cancelled removes the block through onDestroyedByPlayer and, outside creative,
    // lets the block drop (playerDestroy) with the main-hand tool.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        // The tool takes no wear, and drops come in any non-creative mode, where Minecraft also
        // damages the tool and needs one able to harvest the block.
        ItemStack tool = player.getMainHandItem().copy();
        boolean removed = block.onDestroyedByPlayer(state, level, pos, player, !isCreative(), level.getFluidState(pos));
        if (removed && !isCreative()) block.playerDestroy(level, player, pos, state, blockEntity, tool);
        return removed;
    }
}
