// Stand-in for Minecraft 1.21.1's AdvancementHolder: only what this mod calls, with plain behaviour.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
