// Stand-in for Minecraft 1.21.1's CompoundTag: only what this mod calls, with plain behaviour.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// Values are kept as plain Java values (numbers, strings, UUIDs) or nested tags.
public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    /**
     * Returns the tag just stored, where Minecraft's CompoundTag returns the tag that was under
     * the key before, or null.
     */
    public Tag put(String key, Tag value) {
        tags.put(key, value);
        return value;
    }

    public void putByte(String key, byte value) {
        tags.put(key, value);
    }

    public void putShort(String key, short value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putFloat(String key, float value) {
        tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    /**
     * Keeps the UUID object, so hasUUID holds only after putUUID; Minecraft stores an int array of
     * four and accepts any such array.
     */
    public void putUUID(String key, UUID value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof UUID;
    }

    public UUID getUUID(String key) {
        return (UUID) tags.get(key);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    // The list under key, or a new empty one; the element type is not checked.
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l ? l : new ListTag();
    }

    public byte getByte(String key) {
        return tags.get(key) instanceof Number n ? n.byteValue() : 0;
    }

    public short getShort(String key) {
        return tags.get(key) instanceof Number n ? n.shortValue() : 0;
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public float getFloat(String key) {
        return tags.get(key) instanceof Number n ? n.floatValue() : 0;
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof Number n ? n.doubleValue() : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v instanceof Tag t ? t.copy() : v));
        return c;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
