// Stand-in for Minecraft 1.21.1's ListTag: only what this mod calls, with plain behaviour.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    /**
     * Takes any tag type; Minecraft's ListTag throws when it differs from the list's element type.
     */
    @Override
    public void add(int i, Tag tag) {
        list.add(i, tag);
    }

    @Override
    public Tag set(int i, Tag tag) {
        return list.set(i, tag);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }

    public double getDouble(int i) {
        return i < size() && get(i) instanceof DoubleTag t ? t.getAsDouble() : 0;
    }

    public float getFloat(int i) {
        return i < size() && get(i) instanceof FloatTag t ? t.getAsFloat() : 0;
    }

    @Override
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.add(t.copy());
        return c;
    }
}
