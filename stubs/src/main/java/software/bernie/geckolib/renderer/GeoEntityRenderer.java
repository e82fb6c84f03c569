// Stand-in for GeckoLib 4.5's GeoEntityRenderer: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return GeoRenderer.super.getTextureLocation(animatable);
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    // Runs the animation controllers, then draws the model once and lets each layer draw.
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        boolean moving = entity.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
        model.handleAnimations(entity, entity.getId(), new AnimationState<>(entity, 0, 0, partialTick, moving));
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(entity));
        RenderType renderType = getRenderType(entity, getTextureLocation(entity), bufferSource, partialTick);
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        int colour = getRenderColor(entity, partialTick, packedLight).argbInt();
        poseStack.pushPose();
        actuallyRender(poseStack, entity, bakedModel, renderType, bufferSource, buffer, false, partialTick, packedLight, 0, colour);
        for (GeoRenderLayer<T> layer : renderLayers)
            layer.render(poseStack, entity, bakedModel, renderType, bufferSource, buffer, partialTick, packedLight, 0);
        renderFinal(poseStack, entity, bakedModel, bufferSource, buffer, partialTick, packedLight, 0, colour);
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Instead of drawing the model's bones as GeckoLib does, this stub only records the render
     * type, a copy of the current pose matrix and the colour in drawn, so nothing reaches the
     * vertex buffer.
     */
    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        drawn.add(new Drawn(renderType, new Matrix4f(poseStack.last().pose()), colour));
    }
}
