// Stand-in for Minecraft's RenderType (renderer not rebuilt here): only lines are drawn.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType();

    public static RenderType m_110504_() { return LINES; }
}
