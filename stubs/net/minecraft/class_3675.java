// Stand-in for Minecraft's InputConstants under Fabric's intermediary names (host not served here).
package net.minecraft;

import com.mojang.blaze3d.platform.InputConstants;

public class class_3675 extends InputConstants {
    public static class class_307 extends InputConstants.Type {
        public static final class_307 field_1668 = new class_307();
    }
}
