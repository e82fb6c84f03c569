// Stand-in for Minecraft 1.21.1's AdvancementProgress: only what this mod calls, with plain behaviour.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> obtained = new LinkedHashSet<>();
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
    }

    public boolean isDone() {
        return requirements.test(obtained::contains);
    }

    public boolean grantProgress(String criterionName) {
        return requirements.requirements().stream().anyMatch(g -> g.contains(criterionName)) && obtained.add(criterionName);
    }

    /**
     * A criterion in several groups appears once per group here; Minecraft lists each once.
     */
    public Iterable<String> getRemainingCriteria() {
        List<String> remaining = new ArrayList<>();
        requirements.requirements().forEach(g -> g.stream().filter(c -> !obtained.contains(c)).forEach(remaining::add));
        return remaining;
    }
}
