// Stand-in for Minecraft 1.21.1's DoubleTag: only what this mod calls, with plain behaviour.
package net.minecraft.nbt;

public class DoubleTag implements Tag {
    private final double data;

    DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    public double getAsDouble() {
        return data;
    }

    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
