// Stand-in for Minecraft 1.21.1's TooltipFlag: only what this mod calls, with plain behaviour.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
