// Stand-in for Minecraft 1.21.1's WitherSkeletonRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.WitherSkeleton;

public class WitherSkeletonRenderer extends SkeletonRenderer<WitherSkeleton> {
    public WitherSkeletonRenderer(EntityRendererProvider.Context context) {
        // Passes no model layers; the game's renderer hands over wither skeleton body and armour
        // layers.
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(WitherSkeleton entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/skeleton/wither_skeleton.png");
    }

    @Override
    protected void scale(WitherSkeleton livingEntity, PoseStack poseStack, float partialTickTime) {
        poseStack.scale(1.2F, 1.2F, 1.2F);
    }
}
