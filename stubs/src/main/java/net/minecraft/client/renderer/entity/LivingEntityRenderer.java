// Stand-in for Minecraft 1.21.1's LivingEntityRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

// The model type parameter is left out: no model is built or named.
public abstract class LivingEntityRenderer<T extends LivingEntity> extends EntityRenderer<T> {
    protected LivingEntityRenderer(EntityRendererProvider.Context context, float shadowRadius) {
        super(context);
        this.shadowRadius = shadowRadius;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // A shaking body turns 3 degrees left and right on alternate ticks.
        if (isShaking(entity)) poseStack.mulPose(Axis.YP.rotationDegrees(entity.tickCount % 2 == 0 ? 3.0F : -3.0F));
        scale(entity, poseStack, partialTick);
        RenderType renderType = RenderType.entityCutoutNoCull(getTextureLocation(entity));
        bufferSource.getBuffer(renderType);
        drawn.add(new Drawn(renderType, new Matrix4f(poseStack.last().pose()), 0xFFFFFFFF));
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    protected void scale(T livingEntity, PoseStack poseStack, float partialTickTime) {
    }

    // Shaking comes from freezing, and the stand-in world has no powder snow to freeze in.
    protected boolean isShaking(T entity) {
        return false;
    }
}
