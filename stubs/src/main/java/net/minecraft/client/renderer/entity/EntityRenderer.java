// Stand-in for Minecraft 1.21.1's EntityRenderer: only what this mod calls, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;
    // Stand-in: what each draw call was asked to draw, in order, since nothing is rasterized.
    public final List<Drawn> drawn = new ArrayList<>();

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    // Draws the name tag in the real game; there is no text output here.
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    }

    // Stand-in: one draw, with the pose matrix at the time of drawing and the ARGB colour.
    public record Drawn(RenderType renderType, Matrix4f pose, int colour) {
    }
}
