// Stand-in for Mojang DataFixerUpper's MapLike (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.serialization;

public interface MapLike<T> {
    T get(String key);
}
