// Stand-in for Minecraft's FluidState (host not served here): a fluid's tag and surface height.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null, 0);
    private final String tag;
    private final float height;

    public FluidState(String tag, float height) { this.tag = tag; this.height = height; }

    public boolean m_76178_() { return tag == null; }
    public boolean m_205070_(String tag) { return tag.equals(this.tag); }
    public float m_76155_(Level level, BlockPos pos) { return height; }
}
