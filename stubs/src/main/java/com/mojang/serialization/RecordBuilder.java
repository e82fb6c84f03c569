// Stand-in for Mojang DataFixerUpper's RecordBuilder (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.serialization;

public interface RecordBuilder<T> {
    RecordBuilder<T> add(String key, T value);

    DataResult<T> build(T prefix);
}
