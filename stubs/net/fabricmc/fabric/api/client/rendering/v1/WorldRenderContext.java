// Stand-in for Fabric API's WorldRenderContext (loader not served here).
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.class_4184;
import net.minecraft.client.renderer.culling.Frustum;

public record WorldRenderContext(PoseStack matrixStack, class_4184 camera, Frustum frustum) {
}
