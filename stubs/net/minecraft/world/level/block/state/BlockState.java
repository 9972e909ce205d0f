// Stand-in for Minecraft's BlockState (host not served here): the few block kinds the host world
// is built from, each with its collision shape and fluid.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState("air", VoxelShape.EMPTY, FluidState.EMPTY);
    public static final Map<String, BlockState> KINDS = Map.of(
            "air", AIR,
            "stone", new BlockState("stone", new VoxelShape(0, 1), FluidState.EMPTY),
            "bottom_slab", new BlockState("bottom_slab", new VoxelShape(0, .5), FluidState.EMPTY),
            "top_slab", new BlockState("top_slab", new VoxelShape(.5, 1), FluidState.EMPTY),
            "plant", new BlockState("plant", VoxelShape.EMPTY, FluidState.EMPTY),
            "water", new BlockState("water", VoxelShape.EMPTY, new FluidState(FluidTags.f_13131_, 8 / 9f)),
            "lava", new BlockState("lava", VoxelShape.EMPTY, new FluidState(FluidTags.f_13132_, 8 / 9f)));

    private final String name;
    private final VoxelShape shape;
    private final FluidState fluid;

    private BlockState(String name, VoxelShape shape, FluidState fluid) {
        this.name = name; this.shape = shape; this.fluid = fluid;
    }

    public boolean m_60795_() { return this == AIR; }
    /**
     * Level and position are ignored here, unlike the game, where some blocks' collision shapes
     * depend on them.
     */
    public VoxelShape m_60812_(Level level, BlockPos pos) { return shape; }
    public FluidState m_60819_() { return fluid; }
    @Override public String toString() { return name; }
}
