// Stand-in for Minecraft's LocalPlayer (host not served here): a position, its box, and messages
// printed to standard output.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;

public class LocalPlayer {
    public double x, y, z;

    public LocalPlayer(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public AABB m_20191_() { return new AABB(x - .3, y, z - .3, x + .3, y + 1.8, z + .3); }
}
