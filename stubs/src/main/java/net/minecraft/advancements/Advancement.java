// Stand-in for Minecraft 1.21.1's Advancement: only what this mod calls, with plain behaviour.
package net.minecraft.advancements;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, AdvancementRequirements requirements) {
}
