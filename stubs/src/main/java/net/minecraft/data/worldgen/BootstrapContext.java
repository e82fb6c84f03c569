// Stand-in for Minecraft 1.21.1's BootstrapContext: only what this mod calls, with plain behaviour.
package net.minecraft.data.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);
}
