// Stand-in for Minecraft 1.21.1's HumanoidMobRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob> extends MobRenderer<T> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, float shadowRadius) {
        super(context, shadowRadius);
    }
}
