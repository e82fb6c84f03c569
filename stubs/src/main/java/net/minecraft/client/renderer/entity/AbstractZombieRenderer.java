// Stand-in for Minecraft 1.21.1's AbstractZombieRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.monster.Zombie;

public abstract class AbstractZombieRenderer<T extends Zombie> extends HumanoidMobRenderer<T> {
    protected AbstractZombieRenderer(EntityRendererProvider.Context context) {
        super(context, 0.5F);
    }
}
