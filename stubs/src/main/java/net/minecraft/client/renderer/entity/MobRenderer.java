// Stand-in for Minecraft 1.21.1's MobRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob> extends LivingEntityRenderer<T> {
    public MobRenderer(EntityRendererProvider.Context context, float shadowRadius) {
        super(context, shadowRadius);
    }
}
