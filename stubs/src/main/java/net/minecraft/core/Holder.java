// Stand-in for Minecraft 1.21.1's Holder: only what this mod calls, with plain behaviour.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(ResourceKey<T> resourceKey);

    boolean is(TagKey<T> tagKey);

    boolean is(Holder<T> holder);

    Optional<ResourceKey<T>> unwrapKey();

    /**
     * Unkeyed holders give "unnamed" here, where the real method gives "[unregistered]".
     */
    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("unnamed");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        public boolean isBound() { return true; }

        public boolean is(ResourceKey<T> resourceKey) { return false; }

        public boolean is(TagKey<T> tagKey) { return false; }

        public boolean is(Holder<T> holder) { return value == holder.value(); }

        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private T value;
        /**
         * Starts empty, so is(TagKey) gives false on an unbound holder, where the real holder
         * throws.
         */
        private Set<TagKey<T>> tags = Set.of();

        protected Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("unbound " + value);
            return key;
        }

        public T value() {
            if (value == null) throw new IllegalStateException("unbound " + key);
            return value;
        }

        public boolean isBound() { return key != null && value != null; }

        public boolean is(ResourceKey<T> resourceKey) { return key() == resourceKey; }

        public boolean is(TagKey<T> tagKey) { return tags.contains(tagKey); }

        public boolean is(Holder<T> holder) { return holder.is(key()); }

        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key()); }

        void bindKey(ResourceKey<T> key) { this.key = key; }

        void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }

        @Override
        public String toString() { return key + " -> " + value; }
    }
}
