// Stand-in for Minecraft 1.21.1's Fluid: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.material;

public abstract class Fluid {
    private final FluidState defaultFluidState = new FluidState(this);

    public final FluidState defaultFluidState() { return defaultFluidState; }
}
