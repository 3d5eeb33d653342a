/*
 * Holds the block state a regrowing stump imitates and keeps it in the block entity's saved tag,
 * so the stump's renderer has a state to draw in place of a model. Nothing here changes the state
 * except loading, and it starts as an oak log.
 */
package net.talvenix.naturalregrowth.block.entity;

import net.talvenix.naturalregrowth.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps the block state a regrowing stump looks like.
 */
public class RegrowingStumpBlockEntity extends BlockEntity {

    /**
     * Oak log until a saved state is loaded.
     */
    private BlockState mimicState = Blocks.OAK_LOG.defaultBlockState();

    public RegrowingStumpBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.REGROWING_STUMP_BE.get(), pos, state);
    }

    public BlockState getMimicState() {
        return this.mimicState;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Written as a full block state, properties included.
        tag.put("MimicState", NbtUtils.writeBlockState(this.mimicState));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without MimicState leaves the current value, so an empty tag still yields an oak
        // log.
        if (tag.contains("MimicState")) {
            this.mimicState = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound("MimicState"));
        }
    }
}
