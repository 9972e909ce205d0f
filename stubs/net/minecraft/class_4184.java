// Stand-in for Minecraft's Camera under Fabric's intermediary name (host not served here).
package net.minecraft;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

public class class_4184 extends Camera {
    public class_4184(Vec3 position) { super(position); }

    public Vec3 method_19326() { return m_90583_(); }
}
