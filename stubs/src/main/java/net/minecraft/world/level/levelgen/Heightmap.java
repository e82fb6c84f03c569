// Stand-in for Minecraft 1.21.1's Heightmap: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE(state -> !state.isAir()),
        /**
         * Unlike the game, blocks holding a fluid do not count here.
         */
        MOTION_BLOCKING(BlockState::blocksMotion),
        MOTION_BLOCKING_NO_LEAVES(state -> state.blocksMotion() && !state.is(BlockTags.LEAVES));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }

        public Predicate<BlockState> isOpaque() { return isOpaque; }
    }
}
