// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf (no networking here, so a bare type): only what this mod calls, with plain behaviour.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
