// Stand-in for Minecraft 1.21.1's Style: only what this mod calls, with plain behaviour.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = formats;
    }

    /**
     * Formats just accumulate; in Minecraft a new colour replaces the old, RESET gives EMPTY.
     */
    public Style applyFormat(ChatFormatting format) {
        Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(format);
        return new Style(s);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.formats.equals(formats);
    }

    @Override
    public int hashCode() {
        return formats.hashCode();
    }

    @Override
    public String toString() {
        return "Style" + formats;
    }
}
