// Stand-in for Minecraft 1.21.1's AdvancementRequirements: only what this mod calls, with plain behaviour.
package net.minecraft.advancements;

import java.util.List;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    // Every group needs at least one of its criteria.
    public boolean test(Predicate<String> predicate) {
        return !requirements.isEmpty() && requirements.stream().allMatch(group -> group.stream().anyMatch(predicate));
    }
}
