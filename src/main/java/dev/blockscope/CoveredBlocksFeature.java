/*
 * Finds the solid blocks with a non-solid block directly above them, column by column around the
 * position of f_91074_, and caches them for drawing. Each tick() either clears state (no level, a
 * new level, or mode OFF) or spends a budget on three kinds of work: a ring-by-ring Scan of new
 * columns, started when the center moves 8 or more blocks on any axis; the column under the block
 * hit result; and a round-robin recheck of cached columns. updateColumn fills the columns map and
 * the columnKeys list together. When any column's result changes, rebuildSnapshot replaces the
 * immutable list that visibleBlocks() returns. COVERED counts blocks with something solid higher
 * up, while OPEN counts only the topmost block of a column with nothing solid overhead.
 */
package dev.blockscope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class CoveredBlocksFeature {
    /**
     * Snapshot cap: once this many blocks are collected, rebuildSnapshot stops, keeping blocks
     * from the earliest-inserted columns.
     */
    private static final int MAX_RESULTS = 20_000;
    /**
     * When columns grows past this, prune drops distant columns and then the oldest ones until the
     * map is 5,000 below this limit.
     */
    private static final int MAX_CACHED_COLUMNS = 50_000;
    /**
     * Ceiling on scan steps per tick; tick lowers the budget for tall vertical windows.
     */
    private static final int MAX_NEW_COLUMNS_PER_TICK = 512;

    public enum Mode { OFF, COVERED, OPEN }

    private final BlockScopeSettings settings = new BlockScopeSettings();
    /**
     * Insertion order matters: prune evicts from the front and rebuildSnapshot walks in this
     * order.
     */
    private final Map<Long, Column> columns = new LinkedHashMap<>();
    /**
     * Holds the same keys as columns, in the same order, so the recheck loop can index them.
     * updateColumn appends new keys and prune rebuilds the list.
     */
    private final List<Long> columnKeys = new ArrayList<>();
    private Mode mode = Mode.OFF;
    private Level lastLevel;
    /**
     * Where the current Scan started, and the reference for the 8-block movement test; null forces
     * a new scan.
     */
    private BlockPos scanCenter;
    private Scan scan;
    private int checkIndex;
    /**
     * Replaced on each rebuild, never mutated, so a reader can keep iterating an older list.
     */
    private List<CoveredBlock> blocks = List.of();

    public BlockScopeSettings settings() {
        settings.loadIfNeeded(Minecraft.m_91087_());
        return settings;
    }

    public Mode mode() { return mode; }
    public List<CoveredBlock> visibleBlocks() { return blocks; }

    /**
     * Keeps mode and lastLevel, so the next tick rescans the same mode from scratch.
     */
    public void refresh() {
        columns.clear();
        columnKeys.clear();
        checkIndex = 0;
        scan = null;
        scanCenter = null;
        blocks = List.of();
    }

    public void toggleCovered(Minecraft client) {
        toggle(client, Mode.COVERED);
    }

    public void toggleOpen(Minecraft client) {
        toggle(client, Mode.OPEN);
    }

    public void toggleFootprint(Minecraft client) {
        boolean on = !settings().footprint();
        settings.setFootprint(on);
        if (client.f_91074_ != null) {
            client.f_91074_.m_5661_(Component.m_237115_(
                    on ? "message.blockscope.footprint_on" : "message.blockscope.footprint_off"), true);
        }
    }

    public void toggleOverhead(Minecraft client) {
        boolean on = !settings().overhead();
        settings.setOverhead(on);
        if (client.f_91074_ != null) {
            client.f_91074_.m_5661_(Component.m_237115_(
                    on ? "message.blockscope.overhead_on" : "message.blockscope.overhead_off"), true);
        }
    }

    private void toggle(Minecraft client, Mode requested) {
        // Requesting the active mode turns it off, and requesting the other mode switches to it
        // directly. The cache is cleared because the two modes store different blocks per column.
        mode = mode == requested ? Mode.OFF : requested;
        refresh();
        blocks = List.of();
        if (client.f_91074_ != null) {
            client.f_91074_.m_5661_(Component.m_237115_(switch (mode) {
                case COVERED -> "message.blockscope.covered";
                case OPEN -> "message.blockscope.open";
                case OFF -> "message.blockscope.disabled";
            }), true);
        }
    }

    public void tick(Minecraft client) {
        settings.loadIfNeeded(client);
        // Without a level or f_91074_, even mode resets to OFF, so the feature starts off again
        // afterwards.
        if (client.f_91073_ == null || client.f_91074_ == null) {
            lastLevel = null;
            mode = Mode.OFF;
            refresh();
            blocks = List.of();
            return;
        }
        // Cached columns belong to a single Level, so a new level discards them.
        if (client.f_91073_ != lastLevel) {
            lastLevel = client.f_91073_;
            refresh();
            blocks = List.of();
        }
        if (mode == Mode.OFF) return;

        BlockPos center = client.f_91074_.m_20183_();
        // Moves under 8 blocks on every axis keep the current scan, or the finished one, so small
        // steps don't restart it; cached columns still refresh through the recheck loop.
        boolean moved = scanCenter == null
                || Math.abs(center.m_123341_() - scanCenter.m_123341_()) >= 8
                || Math.abs(center.m_123342_() - scanCenter.m_123342_()) >= 8
                || Math.abs(center.m_123343_() - scanCenter.m_123343_()) >= 8;
        if (moved) {
            scanCenter = center;
            scan = new Scan(center, settings.radius());
        }

        boolean changed = moved;
        // Aims at about 12,288 block reads per tick. A vertical of 16 gives 33 per column, so
        // 12288/33 = 372 steps. A vertical of 8 is raised to 24, giving 512, and a vertical of 200
        // gives 30, which is raised to 32.
        int newBudget = Math.max(32, Math.min(MAX_NEW_COLUMNS_PER_TICK, 12288 / Math.max(24, settings.vertical() * 2 + 1)));
        if (scan != null) {
            for (int step = 0; step < newBudget && !scan.done; step++) {
                int x = scan.x(), z = scan.z();
                scan.advance();
                long dx = (long) x - scanCenter.m_123341_(), dz = (long) z - scanCenter.m_123343_();
                if (dx * dx + dz * dz > (long) settings.radius() * settings.radius()) continue;
                long key = columnKey(x, z);
                Column existing = columns.get(key);
                int low = Math.max(client.f_91073_.m_141937_(), center.m_123342_() - settings.vertical());
                int high = Math.min(client.f_91073_.m_151558_() - 1, center.m_123342_() + settings.vertical());
                // A cached column is reused only while its stored window matches; moving
                // vertically forces a recompute.
                if (existing == null || existing.low != low || existing.high != high) {
                    changed |= updateColumn(client.f_91073_, x, z, low, high);
                }
            }
            if (scan.done) scan = null;
        }

        int low = Math.max(client.f_91073_.m_141937_(), center.m_123342_() - settings.vertical());
        int high = Math.min(client.f_91073_.m_151558_() - 1, center.m_123342_() + settings.vertical());
        // The targeted column is recomputed every tick, so placing or breaking a block there shows
        // up at once.
        if (client.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos target = hit.m_82425_();
            changed |= updateColumn(client.f_91073_, target.m_123341_(), target.m_123343_(), low, high);
        }

        // A budget of 372 gives 46 rechecks; there are never fewer than 4, nor more than the
        // number of cached columns.
        int checks = Math.min(Math.max(4, newBudget / 8), columnKeys.size());
        for (int i = 0; i < checks; i++) {
            if (checkIndex >= columnKeys.size()) checkIndex = 0;
            long key = columnKeys.get(checkIndex++);
            int x = (int) (key >> 32), z = (int) key;
            // This square test is looser than the circle used by the scan; columns beyond it stay
            // stale but still use a check.
            if (Math.abs((long) x - center.m_123341_()) > settings.radius()
                    || Math.abs((long) z - center.m_123343_()) > settings.radius()) continue;
            changed |= updateColumn(client.f_91073_, x, z, low, high);
        }

        if (columns.size() > MAX_CACHED_COLUMNS) {
            prune(center);
            changed = true;
        }
        if (changed) rebuildSnapshot(center);
    }

    /**
     * Recomputes one column for the current mode between low and high. Returns whether its stored
     * blocks differ from the previous result.
     */
    private boolean updateColumn(Level level, int x, int z, int low, int high) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, low, z);
        // Columns in unloaded chunks are skipped and keep whatever was cached before.
        if (!level.m_46805_(pos)) return false;
        List<CoveredBlock> found = new ArrayList<>();
        LevelChunk chunk = level.m_6325_(x >> 4, z >> 4);
        int localX = x & 15, localZ = z & 15;
        // The upward search for a roof stops at the MOTION_BLOCKING heightmap value, kept below
        // the build limit.
        int top = Math.min(level.m_151558_() - 1,
                chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING, localX, localZ));
        int overheadY = Integer.MIN_VALUE;
        for (int y = high + 1; y <= top; y++) {
            LevelChunkSection section = chunk.m_183278_(chunk.m_151564_(y));
            // Setting the low four bits jumps to the last y of an all-empty section, so the
            // increment lands on the next section: 37 → 47 → 48.
            if (section.m_188008_()) { y |= 15; continue; }
            pos.m_122178_(x, y, z);
            BlockState state = section.m_62982_(localX, y & 15, localZ);
            boolean solid = !state.m_60795_() && !state.m_60812_(level, pos).m_83281_();
            if (solid) { overheadY = y; break; }
        }
        // The top of the window is exposed unless the roof sits exactly at high + 1.
        boolean openAbove = overheadY != high + 1;
        // In OPEN mode a roof above the window rules out the whole column, so starting at low - 1
        // skips the downward loop.
        int scanTop = mode == Mode.OPEN && overheadY != Integer.MIN_VALUE ? low - 1 : Math.min(high, top);
        for (int scanY = scanTop; scanY >= low; scanY--) {
            LevelChunkSection section = chunk.m_183278_(chunk.m_151564_(scanY));
            // Jumps to the bottom of the empty section, not below low, and the decrement then
            // enters the section beneath: 37 → 32 → 31. The block under an empty section therefore
            // has air above it.
            if (section.m_188008_()) { scanY = Math.max(low, scanY & -16); openAbove = true; continue; }
            pos.m_122178_(x, scanY, z);
            BlockState state = section.m_62982_(localX, scanY & 15, localZ);
            boolean solid = !state.m_60795_() && !state.m_60812_(level, pos).m_83281_();
            // COVERED needs some roof higher up, while OPEN needs none yet seen.
            if (scanY <= high && solid && openAbove && (mode == Mode.OPEN ? overheadY == Integer.MIN_VALUE : overheadY != Integer.MIN_VALUE)) {
                // The gap counts the blocks between this block and its roof: a block at 64 under a
                // roof at 68 gives 68 - 64 - 1 = 3.
                found.add(new CoveredBlock(pos.m_7949_(), mode == Mode.OPEN ? 0 : overheadY - scanY - 1));
            }
            // Every solid block becomes the roof for lower ones. In COVERED mode the topmost
            // unroofed surface is skipped, but every exposed surface beneath it counts.
            if (solid) overheadY = scanY;
            openAbove = !solid;
            // OPEN keeps only the highest exposed block.
            if (solid && mode == Mode.OPEN) break;
        }
        long key = columnKey(x, z);
        Column previous = columns.put(key, new Column(low, high, List.copyOf(found)));
        if (previous == null) columnKeys.add(key);
        // A new column counts as a change only if it found blocks. An existing one counts when its
        // list differs element by element.
        return previous == null ? !found.isEmpty() : !previous.blocks.equals(found);
    }

    /**
     * Keeps blocks within the circle and the vertical range around center, stopping at MAX_RESULTS
     * with what it has.
     */
    private void rebuildSnapshot(BlockPos center) {
        List<CoveredBlock> next = new ArrayList<>();
        long radiusSquared = (long) settings.radius() * settings.radius();
        for (Column column : columns.values()) {
            for (CoveredBlock block : column.blocks) {
                BlockPos p = block.pos();
                long dx = (long) p.m_123341_() - center.m_123341_(), dz = (long) p.m_123343_() - center.m_123343_();
                if (dx * dx + dz * dz <= radiusSquared
                        && Math.abs((long) p.m_123342_() - center.m_123342_()) <= settings.vertical()) {
                    if (next.size() >= MAX_RESULTS) {
                        blocks = List.copyOf(next);
                        return;
                    }
                    next.add(block);
                }
            }
        }
        blocks = List.copyOf(next);
    }

    private void prune(BlockPos center) {
        Iterator<Map.Entry<Long, Column>> it = columns.entrySet().iterator();
        while (it.hasNext()) {
            long key = it.next().getKey();
            int x = (int) (key >> 32), z = (int) key;
            // A 32-block margin past radius keeps columns just outside the area.
            if (Math.abs((long) x - center.m_123341_()) > settings.radius() + 32L
                    || Math.abs((long) z - center.m_123343_()) > settings.radius() + 32L) it.remove();
        }
        it = columns.entrySet().iterator();
        // If still over 45,000, removes from the front of insertion order, which holds the oldest
        // cached columns.
        while (columns.size() > MAX_CACHED_COLUMNS - 5000 && it.hasNext()) { it.next(); it.remove(); }
        // columnKeys must mirror the map again, so it is rebuilt from the map and the cursor is
        // reset.
        columnKeys.clear();
        columnKeys.addAll(columns.keySet());
        checkIndex = 0;
    }

    /**
     * Masking keeps a negative z from sign-extending over x: x = -1, z = 5 gives
     * 0xFFFFFFFF00000005. The arithmetic >> 32 recovers -1, and the int cast recovers 5.
     */
    private static long columnKey(int x, int z) { return ((long) x << 32) | (z & 0xFFFF_FFFFL); }
    /**
     * low and high record the window the column was computed for, so tick can tell when it is
     * stale.
     */
    private record Column(int low, int high, List<CoveredBlock> blocks) {}

    // Walks square rings outward from the center, one column per step.
    private static final class Scan {
        private final BlockPos center; private final int radius;
        private int ring, index; private boolean done;
        private Scan(BlockPos center, int radius) { this.center = center; this.radius = radius; }
        /**
         * Ring r has 8r cells over four sides of 2r cells: the -z edge with x increasing, the +x
         * edge with z increasing, the +z edge with x decreasing, then the -x edge. Ring 1 gives
         * (-1,-1), (0,-1), (1,-1), (1,0), (1,1), (0,1), (-1,1), (-1,0).
         */
        private int x() {
            if (ring == 0) return center.m_123341_();
            int side = ring * 2;
            int dx = index < side ? -ring + index : index < side * 2 ? ring : index < side * 3 ? ring - index + side * 2 : -ring;
            return center.m_123341_() + dx;
        }
        private int z() {
            if (ring == 0) return center.m_123343_();
            int side = ring * 2;
            int dz = index < side ? -ring : index < side * 2 ? -ring + index - side : index < side * 3 ? ring : ring - index + side * 3;
            return center.m_123343_() + dz;
        }
        private void advance() {
            // Callers must read x() and z() before advancing. Leaving ring 0 starts ring 1 at
            // index 0, and done is set once the ring passes radius.
            if (ring == 0) { ring = 1; return; }
            if (++index >= ring * 8) { index = 0; ring++; }
            if (ring > radius) done = true;
        }
    }
}
