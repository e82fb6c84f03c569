// Stand-in for NeoForge 21.1's DeferredHolder: only what this mod calls, with plain behaviour.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, valueName));
    }

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public T value() {
        bind();
        // Here a missing registry also gives this exception; NeoForge throws IllegalStateException
        // for it.
        if (holder == null) throw new NullPointerException(key + " is not registered");
        return (T) holder.value();
    }

    public T get() {
        return value();
    }

    @SuppressWarnings("unchecked")
    private void bind() {
        if (holder != null) return;
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
        if (registry != null) holder = registry.getHolder(key).orElse(null);
    }

    public ResourceLocation getId() { return key.location(); }

    public boolean isBound() {
        bind();
        return holder != null && holder.isBound();
    }

    public boolean is(ResourceKey<R> resourceKey) { return resourceKey == key; }

    public boolean is(TagKey<R> tagKey) { return isBound() && holder.is(tagKey); }

    public boolean is(Holder<R> holder) { return holder.is(key); }

    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public boolean equals(Object obj) {
        // Only a DeferredHolder with the same key matches; NeoForge also matches any reference
        // Holder with it.
        return obj instanceof DeferredHolder<?, ?> h && h.key == key;
    }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return key.location().toString(); }
}
