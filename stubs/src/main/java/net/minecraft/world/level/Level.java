// Stand-in, not Minecraft: a dimension's blocks and block entities, kept per
// 16x16 chunk.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    protected final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    protected final List<BlockEntity> pendingLoad = new ArrayList<>();
    protected long gameTime;
    public final List<CompoundTag> dropped = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, RandomSource random) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.random = random;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return chunks.containsKey(new ChunkPos(chunkX, chunkZ).toLong());
    }

    public boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(new ChunkPos(chunkX, chunkZ).toLong(), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunks.get(new ChunkPos(pos).toLong());
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = getChunkAt(pos);
        BlockState old = chunk.getBlockState(pos);
        if (old == state) {
            return false;
        }
        BlockPos at = pos.immutable();
        chunk.setBlockState(at, state);
        if (old.getBlock() != state.getBlock()) {
            old.getBlock().onRemove(old, this, at, state, false);
            removeBlockEntity(at);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock && getBlockState(at) == state && getBlockEntity(at) == null) {
            BlockEntity created = entityBlock.newBlockEntity(at, state);
            if (created != null) {
                addBlockEntity(created);
            }
        }
        chunk.setUnsaved(true);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * isMoving is ignored and the block always becomes air, where Minecraft puts back the fluid
     * that was at the position.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunks.get(new ChunkPos(pos).toLong());
        return chunk == null ? null : chunk.getBlockEntities().get(pos.immutable());
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = getChunkAt(pos).getBlockEntities().remove(pos.immutable());
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        getChunkAt(blockEntity.getBlockPos()).getBlockEntities().put(blockEntity.getBlockPos(), blockEntity);
        pendingLoad.add(blockEntity);
    }

    /**
     * Both this and updateNeighborsAt do nothing in this stub, where Minecraft notifies the
     * neighbouring blocks.
     */
    public void blockUpdated(BlockPos pos, Block block) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
    }
}
