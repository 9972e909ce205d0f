// Stand-in for Minecraft's LevelChunk (host not served here): a 16x16 column of sections.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final LevelChunkSection[] sections;

    public LevelChunk(Level level) {
        this.level = level;
        sections = new LevelChunkSection[(level.m_151558_() - level.m_141937_()) >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public int m_151564_(int y) { return (y - level.m_141937_()) >> 4; }
    public LevelChunkSection m_183278_(int index) { return sections[index]; }

    /** One above the highest block with a collision shape or a fluid; the lowest y when none. */
    public int m_5885_(Heightmap.Types type, int localX, int localZ) {
        for (int y = level.m_151558_() - 1; y >= level.m_141937_(); y--) {
            LevelChunkSection section = sections[m_151564_(y)];
            if (section.m_188008_()) { y &= -16; continue; }
            BlockState state = section.m_62982_(localX, y & 15, localZ);
            if (!state.m_60812_(level, null).m_83281_() || !state.m_60819_().m_76178_()) return y + 1;
        }
        return level.m_141937_();
    }
}
