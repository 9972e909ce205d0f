// Stand-in for Minecraft's LevelChunkSection (host not served here): 16x16x16 block states.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private BlockState[] states;
    private int nonAir;

    public boolean m_188008_() { return nonAir == 0; }

    public BlockState m_62982_(int x, int y, int z) {
        BlockState state = states == null ? null : states[(y << 8) | (z << 4) | x];
        return state == null ? BlockState.AIR : state;
    }

    /**
     * Returns nothing, unlike Minecraft's setBlockState, which returns the replaced state.
     */
    public void set(int x, int y, int z, BlockState state) {
        int index = (y << 8) | (z << 4) | x;
        if (!m_62982_(x, y, z).m_60795_()) nonAir--;
        if (!state.m_60795_()) nonAir++;
        if (states == null) states = new BlockState[4096];
        states[index] = state;
    }
}
