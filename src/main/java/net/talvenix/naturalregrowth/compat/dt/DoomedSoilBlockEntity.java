/*
 * Stores what a doomed soil block turns back into: the original soil state, the Dynamic Trees
 * species to replant and the game time of the fire. Each server tick checks whether more than the
 * configured delay has passed. Once it has, performRegrowth restores the soil, plants a sapling
 * above it and sets a flag so this happens once. setup fills the fields right after the block is
 * placed, and all four values are saved and loaded.
 */
package net.talvenix.naturalregrowth.compat.dt;

import com.dtteam.dynamictrees.tree.species.Species;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Remembers the soil a burned tree stood on and its species, and regrows both after the fire regrowth delay.
 */
public class DoomedSoilBlockEntity extends BlockEntity {

    /**
     * Dirt until setup or loading supplies the soil that burned.
     */
    private BlockState resultState = Blocks.DIRT.defaultBlockState();
    /**
     * Null when none was given or none was saved; the soil then returns without a sapling.
     */
    @Nullable
    private Species species;
    /**
     * Game time in ticks of the fire, compared with level.getGameTime().
     */
    private long creationTime;
    private boolean executed;

    public DoomedSoilBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.DOOMED_SOIL_BE.get(), pos, state);
    }

    /**
     * setChanged marks the entity dirty so the new values are saved.
     */
    public void setup(BlockState resultState, @Nullable Species species, long creationTime) {
        this.resultState = resultState;
        this.species = species;
        this.creationTime = creationTime;
        this.setChanged();
    }

    /**
     * Only the start moves: a time further back than the delay makes the soil due on its next
     * tick.
     */
    public void setCreationTime(long time) {
        this.creationTime = time;
        this.setChanged();
    }

    /**
     * Read from config on every call, so a changed delay also applies to soil already waiting.
     */
    public long getRequiredDelay() {
        return Config.COMMON.fireRegrowthDelay.get();
    }

    public boolean hasExecuted() {
        return this.executed;
    }

    void serverTick(ServerLevel level, BlockPos pos) {
        // Strictly greater: with a delay of 24000 and a fire at tick 1000, regrowth runs at tick
        // 25001, not 25000.
        if (!this.executed && level.getGameTime() - this.creationTime > getRequiredDelay()) {
            performRegrowth(level, pos);
        }
    }

    /** Turns the block back into its soil and plants the species' sapling on it. */
    public void performRegrowth(ServerLevel level, BlockPos pos) {
        // The flag is set before setBlock replaces this block, so any later tick on this entity
        // does nothing.
        this.executed = true;
        level.setBlock(pos, this.resultState, Block.UPDATE_ALL);
        // A missing or invalid species skips the sapling, but the soil is still restored.
        if (this.species != null && this.species.isValid()) {
            this.species.plantSapling(level, pos.above(), false);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("ResultBlock", NbtUtils.writeBlockState(this.resultState));
        // A null species writes no Species key, and loading then leaves it null.
        if (this.species != null) {
            tag.putString("Species", this.species.getRegistryName().toString());
        }
        tag.putLong("CreationTime", this.creationTime);
        tag.putBoolean("Executed", this.executed);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.resultState = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound("ResultBlock"));
        this.species = tag.contains("Species") ? Species.REGISTRY.get(ResourceLocation.parse(tag.getString("Species"))) : null;
        this.creationTime = tag.getLong("CreationTime");
        this.executed = tag.getBoolean("Executed");
    }
}
