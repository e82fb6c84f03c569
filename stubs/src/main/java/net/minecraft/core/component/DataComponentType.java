// Stand-in for Minecraft 1.21.1's DataComponentType: only what this mod calls, with plain behaviour.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;

public interface DataComponentType<T> {
    static <T> DataComponentType.Builder<T> builder() {
        return new DataComponentType.Builder<>();
    }

    Codec<T> codec();

    class Builder<T> {
        private Codec<T> codec;

        public DataComponentType.Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public DataComponentType<T> build() {
            // Builds without a codec, leaving codec() null; the real build demands a codec or
            // stream codec.
            Codec<T> c = codec;
            return new DataComponentType<>() {
                public Codec<T> codec() { return c; }

                @Override
                public String toString() { return "DataComponentType[" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this) + "]"; }
            };
        }
    }
}
