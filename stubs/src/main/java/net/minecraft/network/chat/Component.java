// Stand-in for Minecraft 1.21.1's Component: only what this mod calls, with plain behaviour.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    // No language is loaded: a translatable component reads as its key.
    String getString();
}
