// Stand-in for Minecraft 1.21.1's ZombieRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public class ZombieRenderer extends AbstractZombieRenderer<Zombie> {
    public ZombieRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Zombie entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/zombie/zombie.png");
    }
}
