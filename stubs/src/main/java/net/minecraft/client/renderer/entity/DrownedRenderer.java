// Stand-in for Minecraft 1.21.1's DrownedRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Drowned;

public class DrownedRenderer extends AbstractZombieRenderer<Drowned> {
    public DrownedRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Drowned entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/zombie/drowned.png");
    }
}
