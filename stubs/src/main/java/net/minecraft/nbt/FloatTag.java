// Stand-in for Minecraft 1.21.1's FloatTag: only what this mod calls, with plain behaviour.
package net.minecraft.nbt;

public class FloatTag implements Tag {
    private final float data;

    FloatTag(float data) {
        this.data = data;
    }

    public static FloatTag valueOf(float data) {
        return new FloatTag(data);
    }

    public float getAsFloat() {
        return data;
    }

    @Override
    public FloatTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
