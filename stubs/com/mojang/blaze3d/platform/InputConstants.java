// Stand-in for Minecraft's InputConstants (host not served here): the key input type.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static class Type {
        public static final Type KEYSYM = new Type();
    }
}
