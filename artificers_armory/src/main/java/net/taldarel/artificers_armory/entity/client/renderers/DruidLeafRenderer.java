/*
 * Draws the druid leaf projectile through GeckoLib, choosing a texture by the dimension the entity
 * is in and turning the model toward its direction of travel. render pushes a pose, applies a unit
 * scale and a yaw and pitch derived from the velocity, hands off to the GeckoLib renderer, then
 * pops the pose so these transforms never reach later draws.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.entity.client.models.DruidLeafModel;
import net.taldarel.artificers_armory.entity.custom.druid.DruidLeafEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DruidLeafRenderer extends GeoEntityRenderer<DruidLeafEntity> {

    public DruidLeafRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DruidLeafModel());
    }

    @Override
    public RenderType getRenderType(DruidLeafEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Uses a render type built from the same texture that getTextureLocation returns.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(DruidLeafEntity animatable) {
        // Keys are compared by reference, so any dimension other than the nether or the end,
        // modded ones included, gets the default texture.
        ResourceKey<Level> dim = animatable.level().dimension();
        if (dim == Level.NETHER) { // nether
            return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/druid_leaf_projectile_nether.png");
        } else if (dim == Level.END) { // end
            return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/druid_leaf_projectile_end.png");
        } else { // default
            return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/druid_leaf_projectile.png");
        }
    }

    @Override
    public void render(DruidLeafEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();

        // Both factors are 1.0, so the model keeps its size; changing either one resizes it
        // equally on all three axes.
        float scale = 1.0f;
        float adjustedScale = scale * 1.0f;
        poseStack.scale(adjustedScale, adjustedScale, adjustedScale);

        Vec3 velocity = entity.getDeltaMovement();

        // Below a squared speed of 0.001, about 0.032 blocks per tick, the heading means little,
        // so the model is drawn without rotation.
        if (velocity.lengthSqr() > 0.001) { // squared length of velocity vector

            double motionX = velocity.x;
            double motionY = velocity.y;
            double motionZ = velocity.z;

            // Horizontal heading, offset so motion along +Z gives 0: +Z gives atan2(1,0) = 90,
            // minus 90 = 0; +X gives 0 - 90 = -90, which turns the model 90 degrees about Y.
            float yaw = (float) Math.toDegrees(Math.atan2(motionZ, motionX)) - 90.0f;
            // Climb angle above the horizontal: 0.5 up with 0.5 of horizontal motion gives 45
            // degrees.
            float pitch = (float) Math.toDegrees(Math.atan2(motionY, Math.sqrt(motionX * motionX + motionZ * motionZ)));

            // Yaw goes on before pitch so the tilt happens about the model's own sideways axis
            // after it faces the heading.
            poseStack.mulPose(Axis.YP.rotationDegrees(-yaw));
            poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
        }

        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }

}
