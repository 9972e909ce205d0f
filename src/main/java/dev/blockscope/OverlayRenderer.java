/*
 * Draws the overlays each frame: a thin tile above every block in the feature's snapshot, plus
 * optional markers for the surface below and the ceiling above f_91074_. render pushes the pose,
 * shifts it by the camera so boxes use world coordinates, and sends every box to one buffer of
 * RenderType m_110504_. It then flushes that buffer and pops the pose, so the footprint and
 * overhead helpers only draw inside it. Those helpers cache their searches in static fields keyed
 * on level, column, block y and tick, so frames within one tick reuse one search.
 */
package dev.blockscope;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class OverlayRenderer {
    /**
     * A tick of MIN_VALUE forces the first lookup; a NaN surface means nothing is drawn.
     */
    private static Level footprintLevel; private static int footprintX, footprintZ, footprintFeetY; private static long footprintTick = Long.MIN_VALUE; private static double footprintSurface = Double.NaN;
    private static Level overheadLevel; private static int overheadX, overheadZ, overheadHeadY; private static long overheadTick = Long.MIN_VALUE; private static double overheadSurface = Double.NaN;
    private OverlayRenderer() { }
    public static void render(PoseStack poseStack, Vec3 camera, Frustum frustum, CoveredBlocksFeature feature) {
        BlockScopeSettings settings = feature.settings();
        // With nothing to draw, returns before touching the pose stack or the buffers.
        if (feature.visibleBlocks().isEmpty() && !settings.footprint() && !settings.overhead()) return;
        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        MultiBufferSource.BufferSource buffers = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
        double radiusSq = (double) settings.radius() * settings.radius();
        for (CoveredBlock block : feature.visibleBlocks()) {
            BlockPos pos = block.pos();
            double dx = pos.m_123341_() + .5 - camera.f_82479_, dz = pos.m_123343_() + .5 - camera.f_82481_;
            // The snapshot was filtered around the block position at its last rebuild. This
            // recheck is around the camera, with one block of vertical slack.
            if (dx * dx + dz * dz > radiusSq || Math.abs(pos.m_123342_() + .5 - camera.f_82480_) > settings.vertical() + 1) continue;
            if (frustum != null && !frustum.m_113029_(new AABB(pos))) continue;
            // OPEN mode uses one color, while COVERED uses a heat color of the air gap or the
            // fixed color.
            int rgb = feature.mode() == CoveredBlocksFeature.Mode.OPEN ? settings.inverseColor() :
                    (settings.heatmap() ? heatColor(block.airGap(), settings.heatmapScale()) : settings.color());
            float red = ((rgb >>> 16) & 255) / 255f, green = ((rgb >>> 8) & 255) / 255f, blue = (rgb & 255) / 255f;
            // The tile sits 0.003 above the top face and is inset 0.015 on each side, so it
            // doesn't coincide with the block's own faces.
            double y = pos.m_123342_() + 1.003;
            LevelRenderer.m_109608_(poseStack, buffers.m_6299_(RenderType.m_110504_()),
                    pos.m_123341_() + .015, y, pos.m_123343_() + .015, pos.m_123341_() + .985, y + .003, pos.m_123343_() + .985, red, green, blue, .9f);
        }
        renderFootprint(poseStack, buffers, settings);
        renderOverhead(poseStack, buffers, settings);
        buffers.m_109912_(RenderType.m_110504_()); poseStack.m_85849_();
    }
    private static void renderFootprint(PoseStack poseStack, MultiBufferSource.BufferSource buffers, BlockScopeSettings settings) {
        Minecraft client = Minecraft.m_91087_(); if (!settings.footprint() || client.f_91074_ == null || client.f_91073_ == null) return;
        // feetY = floor(minY - 0.01) selects the block underneath when standing exactly on a top
        // face, so a minY of 64.0 gives 63.
        AABB box = client.f_91074_.m_20191_(); int x = (int) Math.floor((box.f_82288_ + box.f_82291_) * .5), z = (int) Math.floor((box.f_82290_ + box.f_82293_) * .5), feetY = (int) Math.floor(box.f_82289_ - .01);
        long tick = client.f_91073_.m_46467_();
        if (footprintLevel != client.f_91073_ || footprintX != x || footprintZ != z || footprintFeetY != feetY || footprintTick != tick) {
            footprintLevel = client.f_91073_; footprintX = x; footprintZ = z; footprintFeetY = feetY; footprintTick = tick; footprintSurface = findSurface(client.f_91073_, x, z, feetY, box.f_82289_); }
        if (Double.isNaN(footprintSurface)) return;
        double y = footprintSurface + .012;
        // Draws the column tile just above the surface, then the bounding box outline slightly
        // higher at full alpha.
        LevelRenderer.m_109608_(poseStack, buffers.m_6299_(RenderType.m_110504_()), x + .01, y, z + .01, x + .99, y + .003, z + .99, .75f, .2f, 1f, .9f);
        LevelRenderer.m_109608_(poseStack, buffers.m_6299_(RenderType.m_110504_()), box.f_82288_, y + .006, box.f_82290_, box.f_82291_, y + .009, box.f_82293_, .75f, .2f, 1f, 1f);
    }
    /**
     * Scans down for the first block whose collision top, or fluid top for the two tags, lies at
     * or below feet + 0.02, and returns that height or NaN. Higher tops are passed over, so a
     * block the box overlaps is ignored. A slab topping out at 63.5 under feet at 63.5 returns
     * 63.5.
     */
    private static double findSurface(Level level, int x, int z, int startY, double feet) {
        // The clamp keeps the loaded-chunk check inside the build range.
        int minY = level.m_141937_(); if (startY < minY || !level.m_46805_(new BlockPos(x, Math.max(minY, Math.min(startY, level.m_151558_() - 1)), z))) return Double.NaN;
        LevelChunk chunk = level.m_6325_(x >> 4, z >> 4); BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(startY, level.m_151558_() - 1); y >= minY; y--) {
            // Jumps to the section's bottom, and the decrement then enters the section below.
            LevelChunkSection section = chunk.m_183278_(chunk.m_151564_(y)); if (section.m_188008_()) { y = y & -16; continue; }
            pos.m_122178_(x, y, z); BlockState state = section.m_62982_(x & 15, y & 15, z & 15); double surface = Double.NaN;
            if (!state.m_60795_()) { VoxelShape shape = state.m_60812_(level, pos); if (!shape.m_83281_()) { double top = y + shape.m_83297_(Direction.Axis.Y); if (top <= feet + .02) surface = top; } }
            FluidState fluid = state.m_60819_();
            // A fluid top above the block's own top in the same cell wins.
            if (fluid.m_205070_(FluidTags.f_13131_) || fluid.m_205070_(FluidTags.f_13132_)) { double top = y + fluid.m_76155_(level, pos); if (top <= feet + .02 && (Double.isNaN(surface) || top > surface)) surface = top; }
            if (!Double.isNaN(surface)) return surface;
        }
        return Double.NaN;
    }
    private static void renderOverhead(PoseStack poseStack, MultiBufferSource.BufferSource buffers, BlockScopeSettings settings) {
        Minecraft client = Minecraft.m_91087_(); if (!settings.overhead() || client.f_91074_ == null || client.f_91073_ == null) return;
        // headY = floor(maxY + 0.01): a top of 65.8 gives 65, and exactly 66.0 gives 66.
        AABB box = client.f_91074_.m_20191_(); int x = (int) Math.floor((box.f_82288_ + box.f_82291_) * .5), z = (int) Math.floor((box.f_82290_ + box.f_82293_) * .5), headY = (int) Math.floor(box.f_82292_ + .01);
        long tick = client.f_91073_.m_46467_();
        if (overheadLevel != client.f_91073_ || overheadX != x || overheadZ != z || overheadHeadY != headY || overheadTick != tick) {
            overheadLevel = client.f_91073_; overheadX = x; overheadZ = z; overheadHeadY = headY; overheadTick = tick;
            overheadSurface = findCeiling(client.f_91073_, x, z, headY, box.f_82292_); }
        if (Double.isNaN(overheadSurface)) return;
        double y = overheadSurface - .012;
        LevelRenderer.m_109608_(poseStack, buffers.m_6299_(RenderType.m_110504_()), x + .01, y - .003, z + .01, x + .99, y, z + .99, .15f, .9f, 1f, .9f);
        LevelRenderer.m_109608_(poseStack, buffers.m_6299_(RenderType.m_110504_()), box.f_82288_, y - .009, box.f_82290_, box.f_82291_, y - .006, box.f_82293_, .15f, .9f, 1f, 1f);
    }
    /**
     * Scans up for the first block whose collision bottom is at or above head - 0.02, skipping air
     * and empty shapes; a block lower than the head is passed over.
     */
    private static double findCeiling(Level level, int x, int z, int startY, double head) {
        int maxY = level.m_151558_() - 1; if (startY > maxY || !level.m_46805_(new BlockPos(x, Math.max(level.m_141937_(), startY), z))) return Double.NaN;
        LevelChunk chunk = level.m_6325_(x >> 4, z >> 4); BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = Math.max(startY, level.m_141937_()); y <= maxY; y++) {
            // Setting the low four bits ends the empty section, so the increment enters the next
            // one.
            LevelChunkSection section = chunk.m_183278_(chunk.m_151564_(y)); if (section.m_188008_()) { y |= 15; continue; }
            pos.m_122178_(x, y, z); BlockState state = section.m_62982_(x & 15, y & 15, z & 15); if (state.m_60795_()) continue;
            VoxelShape shape = state.m_60812_(level, pos); if (shape.m_83281_()) continue;
            double bottom = y + shape.m_83288_(Direction.Axis.Y); if (bottom >= head - .02) return bottom;
        }
        return Double.NaN;
    }
    /**
     * t maps gaps from 1 to scale onto 0–1. Red rises to full over the first half and green falls
     * over the second, with no blue. With a scale of 9, gap 1 is green, gap 5 is yellow (255,255),
     * and a gap of 9 or more is red.
     */
    private static int heatColor(int gap, int scale) { float t = Math.min(1f, Math.max(0f, (gap - 1f) / (scale - 1f))); int red = Math.round(Math.min(1f, t * 2f) * 255f), green = Math.round(Math.min(1f, (1f - t) * 2f) * 255f); return red << 16 | green << 8; }
}
