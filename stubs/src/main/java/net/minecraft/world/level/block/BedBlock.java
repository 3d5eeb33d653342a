// Stand-in, not Minecraft: a two-block bed whose head lies along its facing;
// a part without the other becomes air.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final Property<BedPart> PART = BlockStateProperties.BED_PART;

    public BedBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        // Unlike Minecraft's bed, the state has no occupied property.
        builder.add(FACING, PART);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        BedPart part = state.getValue(PART);
        if (direction != (part == BedPart.FOOT ? state.getValue(FACING) : state.getValue(FACING).getOpposite())) {
            return state;
        }
        return neighborState.is(this) && neighborState.getValue(PART) != part ? state : Blocks.AIR.defaultBlockState();
    }
}
