// Stand-in for Minecraft's VoxelShape (host not served here): a collision shape spanning the whole
// block across and from a lowest to a highest extent upward.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(0, 0);
    private final double min, max;

    public VoxelShape(double min, double max) { this.min = min; this.max = max; }

    public boolean m_83281_() { return max <= min; }
    public double m_83288_(Direction.Axis axis) { return axis == Direction.Axis.Y ? min : 0; }
    public double m_83297_(Direction.Axis axis) { return axis == Direction.Axis.Y ? max : 1; }
}
