/*
 * A GeckoLib render layer that draws the default baked model of the animatable a second time,
 * using a given texture under a translucent render type and a white tint at a fixed alpha. The
 * homing orb and singularity renderers add it to place a see-through outer shell over their base
 * pass.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class HomingOrbTranslucentLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    /**
     * The texture used for the extra pass. It is independent of the texture the renderer picks for
     * the base pass.
     */
    private final ResourceLocation bodyTexture;
    /**
     * Meant to fall in 0 to 1. It is multiplied by 255 to give the alpha channel of the tint.
     */
    private final float alpha;

    public HomingOrbTranslucentLayer(GeoRenderer<T> renderer, ResourceLocation bodyTexture, float alpha) {
        super(renderer);
        this.bodyTexture = bodyTexture;
        this.alpha = alpha;
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight,
                       int packedOverlay) {

        bufferSource.getBuffer(RenderType.entityTranslucent(this.bodyTexture));

        // Re-render the model with the outer texture, tinted white at the configured alpha
        final var argb = FastColor.ARGB32.color((int) (this.alpha * 255f), 255, 255, 255);
        // The default baked model is drawn again under the same pose stack, so the shell picks up
        // whatever transforms the entity renderer applied, such as the singularity's size scale.
        getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource, animatable, RenderType.entityTranslucent(this.bodyTexture), bufferSource.getBuffer(RenderType.entityTranslucent(this.bodyTexture)), partialTick, packedLight, packedOverlay, argb);
    }


}
