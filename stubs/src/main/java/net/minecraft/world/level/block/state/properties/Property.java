// Stand-in for Minecraft 1.21.1's Property: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public abstract List<T> getPossibleValues();

    @Override
    public String toString() { return name; }
}
