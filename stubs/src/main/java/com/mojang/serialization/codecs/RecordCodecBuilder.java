// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder (as in Minecraft 1.21.1): only what this mod calls, with plain behaviour.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.function.Function;

// Writes its fields of the whole object O into a map, and reads an F back from a map.
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Writer<O> writer;
    private final Reader<F> reader;

    private interface Writer<O> {
        void write(O whole, DynamicOps<Object> ops, RecordBuilder<Object> out);
    }

    private interface Reader<F> {
        DataResult<F> read(DynamicOps<Object> ops, MapLike<Object> in);
    }

    private RecordCodecBuilder(Writer<O> writer, Reader<F> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>((whole, ops, out) -> codec.encode(getter.apply(whole), ops, out), codec::decode);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> b = unbox(builder.apply(new Instance<>()));
        return new MapCodec<O>() {
            @SuppressWarnings("unchecked")
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                b.writer.write(input, (DynamicOps<Object>) ops, (RecordBuilder<Object>) prefix);
                return prefix;
            }

            @SuppressWarnings("unchecked")
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return b.reader.read((DynamicOps<Object>) ops, (MapLike<Object>) input);
            }
        }.codec();
    }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
        public <T1, T2, T3, T4, T5, T6> Products.P6<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        @Override
        public <A> App<RecordCodecBuilder.Mu<O>, A> point(A a) {
            return new RecordCodecBuilder<O, A>((whole, ops, out) -> {}, (ops, in) -> DataResult.success(a));
        }

        @Override
        public <A, R> App<RecordCodecBuilder.Mu<O>, R> ap(App<RecordCodecBuilder.Mu<O>, Function<A, R>> func, App<RecordCodecBuilder.Mu<O>, A> arg) {
            RecordCodecBuilder<O, Function<A, R>> f = unbox(func);
            RecordCodecBuilder<O, A> a = unbox(arg);
            // Decoding stops at the first failing field, so only its error is reported;
            // DataFixerUpper decodes every field and joins all error messages.
            return new RecordCodecBuilder<O, R>((whole, ops, out) -> {
                f.writer.write(whole, ops, out);
                a.writer.write(whole, ops, out);
            }, (ops, in) -> f.reader.read(ops, in).flatMap(fn -> a.reader.read(ops, in).map(fn)));
        }

        public static final class Mu<O> implements Applicative.Mu {
        }
    }
}
