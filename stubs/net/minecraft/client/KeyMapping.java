// Stand-in for Minecraft's KeyMapping (host not served here): counts the presses of its key code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int keyCode;
    private int presses;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.keyCode = keyCode; }

    /** The host presses a registered key by its GLFW code. */
    public void press(int code) { if (code == keyCode) presses++; }

    public boolean m_90859_() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
