// Stand-in for Minecraft 1.21.1's Fluids: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new Fluid() {});
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", new Fluid() {});
}
