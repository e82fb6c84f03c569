// Stand-in for Minecraft 1.21.1's Font: only what this mod calls, with plain behaviour.
package net.minecraft.client.gui;

// Handed to item decorators; nothing here measures or draws text.
public class Font {
}
