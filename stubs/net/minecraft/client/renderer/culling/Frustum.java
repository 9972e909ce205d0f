// Stand-in for Minecraft's Frustum (renderer not rebuilt here): the host has no view direction, so
// every box counts as visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean m_113029_(AABB box) { return true; }
}
