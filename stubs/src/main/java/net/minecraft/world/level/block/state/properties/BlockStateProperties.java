// Stand-in, not Minecraft: shared block state properties.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /**
     * Y comes first, unlike Minecraft's X, Y, Z order, so the default state has axis Y.
     */
    public static final Property<Direction.Axis> AXIS = Property.ofEnum("axis", List.of(Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z));
    public static final Property<Direction> HORIZONTAL_FACING =
            Property.ofEnum("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = Property.ofEnum("half", List.of(DoubleBlockHalf.values()));
    public static final Property<BedPart> BED_PART = Property.ofEnum("part", List.of(BedPart.values()));
    public static final Property<ChestType> CHEST_TYPE = Property.ofEnum("type", List.of(ChestType.values()));
}
