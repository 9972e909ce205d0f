// Stand-in for Minecraft's Heightmap (host not served here): only the heightmap kind is named.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() { }

    public enum Types { MOTION_BLOCKING }
}
