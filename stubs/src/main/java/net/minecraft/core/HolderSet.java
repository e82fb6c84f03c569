// Stand-in for Minecraft 1.21.1's HolderSet: only what this mod calls, with plain behaviour.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    boolean contains(Holder<T> holder);

    static <T> HolderSet.Direct<T> direct(List<? extends Holder<T>> contents) {
        return new Direct<>(List.copyOf(contents));
    }

    abstract class ListBacked<T> implements HolderSet<T> {
        protected abstract List<Holder<T>> contents();

        public Stream<Holder<T>> stream() { return contents().stream(); }

        public boolean contains(Holder<T> holder) {
            // Also matches another holder of the same value; real named sets ask the holder's
            // tags.
            return contents().stream().anyMatch(h -> h == holder || h.value() == holder.value());
        }

        public Iterator<Holder<T>> iterator() { return contents().iterator(); }
    }

    class Direct<T> extends ListBacked<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        protected List<Holder<T>> contents() { return contents; }
    }

    class Named<T> extends ListBacked<T> {
        private final TagKey<T> key;
        /**
         * Reads as empty until bound; the real unbound tag throws.
         */
        private List<Holder<T>> contents = List.of();

        Named(TagKey<T> key) { this.key = key; }

        void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }

        protected List<Holder<T>> contents() { return contents; }

    }
}
