// Stand-in for Minecraft 1.21.1's LootTable: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.storage.loot;

// Loot tables are not rebuilt; the type exists for the keys that name them.
public class LootTable {
}
