/*
 * Soil block that only creates its block entity and, on the server, a ticker that forwards every
 * tick to it; the entity holds all the regrowth logic.
 */
package net.talvenix.naturalregrowth.compat.dt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Soil under a burned tree; it turns back into its soil and plants a sapling once its delay has passed.
 */
public class DoomedSoilBlock extends Block implements EntityBlock {

    public DoomedSoilBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DoomedSoilBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels get no ticker, so regrowth runs only on the server and the cast to
        // ServerLevel below holds.
        if (level.isClientSide) {
            return null;
        }
        return (tickLevel, pos, tickState, blockEntity) -> {
            // The ticker comes back for whatever type the game asks about, so it checks the entity
            // before calling it.
            if (blockEntity instanceof DoomedSoilBlockEntity doomed) {
                doomed.serverTick((ServerLevel) tickLevel, pos);
            }
        };
    }
}
