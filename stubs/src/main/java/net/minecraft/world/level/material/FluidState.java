// Stand-in for Minecraft 1.21.1's FluidState: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;

    // Stand-in constructor: one state per fluid.
    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean is(Fluid fluid) { return this.fluid == fluid; }

    public BlockState createLegacyBlock() { return fluid == Fluids.WATER ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(); }
}
