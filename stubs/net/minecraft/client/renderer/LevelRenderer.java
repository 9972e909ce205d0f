// Stand-in for Minecraft's LevelRenderer (renderer not rebuilt here): records an outline box as the
// pose places it, relative to the camera, with its colour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    public static void m_109608_(PoseStack pose, VertexConsumer consumer, double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        double[] o = pose.offset();
        consumer.box(new double[] {minX + o[0], minY + o[1], minZ + o[2], maxX + o[0], maxY + o[1], maxZ + o[2], red, green, blue, alpha});
    }
}
