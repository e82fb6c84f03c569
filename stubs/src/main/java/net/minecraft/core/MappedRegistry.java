// Stand-in for Minecraft 1.21.1's MappedRegistry: only what this mod calls, with plain behaviour.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = this::getHolder;

    /**
     * The lifecycle is ignored and the registry never freezes, so add works at any time, unlike
     * the real registry, which refuses entries once frozen.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle registryLifecycle) {
        this.key = key;
    }

    Holder.Reference<T> add(ResourceKey<T> key, T value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("duplicate " + key);
        Holder.Reference<T> holder = byValue.computeIfAbsent(value, v -> new Holder.Reference<>(null, v));
        holder.bindKey(key);
        byKey.put(key, holder);
        byLocation.put(key.location(), holder);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null || !h.isBound() ? null : h.key().location();
    }

    public T get(ResourceLocation name) {
        Holder.Reference<T> h = byLocation.get(name);
        return h == null ? null : h.value();
    }

    public Set<ResourceLocation> keySet() { return Set.copyOf(byLocation.keySet()); }

    public Iterator<T> iterator() { return byKey.values().stream().map(Holder.Reference::value).iterator(); }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation location) { return Optional.ofNullable(byLocation.get(location)); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return Optional.ofNullable(byKey.get(key)); }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byKey.values()).stream(); }

    public Optional<HolderSet.Named<T>> getTag(TagKey<T> key) { return Optional.ofNullable(tags.get(key)); }

    public HolderSet.Named<T> getOrCreateTag(TagKey<T> key) {
        return tags.computeIfAbsent(key, HolderSet.Named::new);
    }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tagMap) {
        Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
        byKey.values().forEach(h -> perHolder.put(h, new ArrayList<>()));
        tags.values().forEach(set -> set.bind(List.of()));
        tagMap.forEach((tag, holders) -> {
            getOrCreateTag(tag).bind(holders);
            for (Holder<T> h : holders)
                if (h instanceof Holder.Reference<T> ref && perHolder.containsKey(ref)) perHolder.get(ref).add(tag);
        });
        perHolder.forEach(Holder.Reference::bindTags);
    }

    /**
     * Always makes a holder, where the real registry throws unless it was built for intrusive
     * holders.
     */
    public Holder.Reference<T> createIntrusiveHolder(T value) {
        return byValue.computeIfAbsent(value, v -> new Holder.Reference<>(null, v));
    }

    public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }

    @Override
    public String toString() { return "Registry[" + key + "]"; }
}
