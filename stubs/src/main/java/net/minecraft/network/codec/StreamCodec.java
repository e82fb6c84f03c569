// Stand-in for Minecraft 1.21.1's StreamCodec: only what this mod calls, with plain behaviour.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
