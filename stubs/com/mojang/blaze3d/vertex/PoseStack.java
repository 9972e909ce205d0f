// Stand-in for Minecraft's PoseStack (renderer not rebuilt here): keeps the translation that
// places recorded boxes.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] offset = new double[3];

    public void m_85836_() { stack.push(offset.clone()); }
    public void m_85837_(double dx, double dy, double dz) { offset[0] += dx; offset[1] += dy; offset[2] += dz; }
    public void m_85849_() { offset = stack.pop(); }
    public double[] offset() { return offset; }
}
