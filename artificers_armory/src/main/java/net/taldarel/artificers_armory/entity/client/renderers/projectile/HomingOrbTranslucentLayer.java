/*
 * Adds a second GeckoLib pass that redraws the renderer's default baked model with its own texture
 * and a fixed alpha. render ignores the render type and buffer it is given and builds its own from
 * outerTexture. It then calls reRender with a white tint and the alpha passed to the constructor.
 */
package net.taldarel.artificers_armory.entity.client.renderers.projectile;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class HomingOrbTranslucentLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {

    private final ResourceLocation outerTexture;
    private final float alpha;

    public HomingOrbTranslucentLayer(GeoRenderer<T> renderer, ResourceLocation outerTexture, float alpha) {
        super(renderer);
        this.outerTexture = outerTexture;
        this.alpha = alpha;
    }

    @Override
    public void render(
            PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay
    ) {
        var translucentType = RenderType.m_110473_(outerTexture);

        VertexConsumer translucentBuffer = bufferSource.m_6299_(translucentType);
        // A white tint (1, 1, 1) leaves the texture's colours unchanged, so only alpha differs;
        // with HomingOrbRenderer's 0.6 the outer shell draws at 60% opacity.
        this.getRenderer().reRender(this.getDefaultBakedModel(animatable),
                poseStack, bufferSource, animatable, translucentType, translucentBuffer,
                partialTick, packedLight, packedOverlay, 1, 1, 1, alpha);
    }

}
