// Stand-in for Minecraft 1.21.1's HolderGetter: only what this mod calls, with plain behaviour.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> resourceKey);
}
