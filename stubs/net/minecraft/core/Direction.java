// Stand-in for Minecraft's Direction (host not served here): only its Axis is used.
package net.minecraft.core;

public final class Direction {
    private Direction() { }

    public enum Axis { X, Y, Z }
}
