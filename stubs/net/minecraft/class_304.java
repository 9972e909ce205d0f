// Stand-in for Minecraft's KeyMapping under Fabric's intermediary names (host not served here).
package net.minecraft;

import net.minecraft.client.KeyMapping;

public class class_304 extends KeyMapping {
    public class_304(String name, class_3675.class_307 type, int keyCode, String category) {
        super(name, type, keyCode, category);
    }

    public boolean method_1436() { return m_90859_(); }
}
