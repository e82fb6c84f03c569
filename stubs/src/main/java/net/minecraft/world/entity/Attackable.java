// Stand-in for Minecraft 1.21.1's Attackable: only what this mod calls, with plain behaviour.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

public interface Attackable {
    @Nullable
    LivingEntity getLastAttacker();
}
