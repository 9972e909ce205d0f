// Stand-in for Minecraft's VertexConsumer (renderer not rebuilt here): takes whole boxes.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** A box: min x y z, max x y z, then red, green, blue, alpha from 0 to 1. */
    void box(double[] box);
}
