// Stand-in for Minecraft 1.21.1's StrayRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Stray;

public class StrayRenderer extends SkeletonRenderer<Stray> {
    public StrayRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Stray entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/skeleton/stray.png");
    }
}
