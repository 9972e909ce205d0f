// Stand-in for Minecraft's BufferBuilder (renderer not rebuilt here): boxes waiting for the batch
// to end, and the boxes drawn since the host last cleared them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<double[]> pending = new ArrayList<>();
    public final List<double[]> drawn = new ArrayList<>();

    @Override public void box(double[] box) { pending.add(box); }

    public void end() {
        drawn.addAll(pending);
        pending.clear();
    }
}
