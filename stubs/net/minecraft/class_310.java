// Stand-in for Minecraft's client under Fabric's intermediary name (host not served here).
package net.minecraft;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class class_310 extends Minecraft {
    public ClientLevel field_1687;

    public class_310(File gameDirectory) { super(gameDirectory); }

    @Override public void setLevel(ClientLevel level) {
        super.setLevel(level);
        field_1687 = level;
    }
}
