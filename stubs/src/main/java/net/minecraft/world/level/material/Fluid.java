// Stand-in for Minecraft 1.21.1's Fluid: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public abstract class Fluid {
    private final Holder.Reference<Fluid> builtInRegistryHolder = BuiltInRegistries.FLUID.createIntrusiveHolder(this);
    private final FluidState defaultFluidState = new FluidState(this);

    public final FluidState defaultFluidState() { return defaultFluidState; }

    @Deprecated
    public Holder.Reference<Fluid> builtInRegistryHolder() { return builtInRegistryHolder; }
}
