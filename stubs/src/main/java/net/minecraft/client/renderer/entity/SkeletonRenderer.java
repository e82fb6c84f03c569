// Stand-in for Minecraft 1.21.1's SkeletonRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

public class SkeletonRenderer<T extends AbstractSkeleton> extends HumanoidMobRenderer<T> {
    public SkeletonRenderer(EntityRendererProvider.Context context) {
        super(context, 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/skeleton/skeleton.png");
    }

    @Override
    protected boolean isShaking(T entity) {
        // Uses the parent check; the real renderer asks the skeleton's own isShaking.
        return super.isShaking(entity);
    }
}
