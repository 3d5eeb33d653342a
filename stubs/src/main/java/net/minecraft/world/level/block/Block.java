// Stand-in, not Minecraft: a block type with its states.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

    private final StateDefinition stateDefinition;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder builder = new StateDefinition.Builder();
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(this);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
    }

    public final BlockState defaultBlockState() {
        return stateDefinition.any();
    }

    public StateDefinition getStateDefinition() {
        return stateDefinition;
    }

    /**
     * A new holder is made on each call, unlike Minecraft, where each block keeps a single holder.
     */
    public Holder.Reference<Block> builtInRegistryHolder() {
        return new Holder.Reference<>(ResourceKey.create(Registries.BLOCK, BuiltInRegistries.BLOCK.getKey(this)));
    }

    public BlockState withPropertiesOf(BlockState from) {
        BlockState state = defaultBlockState();
        for (Property<?> property : from.getValues().keySet()) {
            if (state.hasProperty(property)) {
                state = copy(from, state, property);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState copy(BlockState from, BlockState to, Property<T> property) {
        return to.setValue(property, from.getValue(property));
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState shaped = state;
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            shaped = shaped.updateShape(direction, level.getBlockState(neighborPos), level, pos, neighborPos);
        }
        return shaped;
    }

    /**
     * Unlike Minecraft, an air state does not destroy the block with drops; setBlock is always
     * called with the flags as given.
     */
    public static void updateOrDestroy(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags) {
        level.setBlock(pos, newState, flags);
    }
}
