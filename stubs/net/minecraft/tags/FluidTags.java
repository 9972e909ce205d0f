// Stand-in for Minecraft's FluidTags (host not served here): the water and lava tags.
package net.minecraft.tags;

public final class FluidTags {
    public static final String f_13131_ = "water";
    public static final String f_13132_ = "lava";

    private FluidTags() { }
}
