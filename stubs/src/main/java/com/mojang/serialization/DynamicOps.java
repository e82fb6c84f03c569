// Stand-in for Mojang DataFixerUpper's DynamicOps (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createNumeric(Number value);

    DataResult<Number> getNumberValue(T input);

    T createBoolean(boolean value);

    DataResult<Boolean> getBooleanValue(T input);

    T emptyMap();

    DataResult<T> mergeToMap(T map, T key, T value);

    DataResult<MapLike<T>> getMap(T input);

    default RecordBuilder<T> mapBuilder() {
        Map<String, T> entries = new LinkedHashMap<>();
        return new RecordBuilder<>() {
            public RecordBuilder<T> add(String key, T value) {
                entries.put(key, value);
                return this;
            }

            public DataResult<T> build(T prefix) {
                DataResult<T> result = DataResult.success(prefix);
                for (Map.Entry<String, T> e : entries.entrySet())
                    result = result.flatMap(map -> mergeToMap(map, createString(e.getKey()), e.getValue()));
                return result;
            }
        };
    }
}
