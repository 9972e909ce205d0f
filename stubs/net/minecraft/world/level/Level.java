// Stand-in for Minecraft's Level (host not served here): loaded chunks from y -64 to 319, and the
// game time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private long time;

    private static long key(int chunkX, int chunkZ) { return ((long) chunkX << 32) | (chunkZ & 0xFFFF_FFFFL); }

    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public long m_46467_() { return time; }
    /** Like the game, false for a position outside the height range. */
    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_() && chunks.containsKey(key(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }
    public LevelChunk m_6325_(int chunkX, int chunkZ) { return chunks.get(key(chunkX, chunkZ)); }

    public void tick() { time++; }
    public void load(int chunkX, int chunkZ) { chunks.computeIfAbsent(key(chunkX, chunkZ), k -> new LevelChunk(this)); }

    /** Sets a block; outside the loaded chunks and the height range nothing changes. */
    public void set(int x, int y, int z, BlockState state) {
        LevelChunk chunk = m_6325_(x >> 4, z >> 4);
        if (chunk == null || y < m_141937_() || y >= m_151558_()) return;
        chunk.m_183278_(chunk.m_151564_(y)).set(x & 15, y & 15, z & 15, state);
    }
}
