package dev.blockscope;

import net.minecraft.core.BlockPos;

/** A covered block position with its air gap. */
public record CoveredBlock(BlockPos pos, int airGap) {
}
