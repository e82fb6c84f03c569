// Stand-in for Mojang DataFixerUpper's MapCodec (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                // Always a map here; DataFixerUpper's compressed builder yields a list when the
                // ops compress maps.
                return self.encode(input, ops, ops.mapBuilder()).build(ops.emptyMap());
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map));
            }
        };
    }
}
