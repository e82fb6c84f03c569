// Stand-in for Minecraft 1.21.1's NonNullList: only what this mod calls, with plain behaviour.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) {
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        // Keeps no default, so clear() throws on this fixed-size list instead of refilling slots
        // with it.
        return new NonNullList<>(Arrays.asList((E[]) values));
    }

    @Override
    public E get(int index) { return list.get(index); }

    @Override
    public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }

    @Override
    public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }

    @Override
    public E remove(int index) { return list.remove(index); }

    @Override
    public int size() { return list.size(); }
}
