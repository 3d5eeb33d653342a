// Stand-in, not Minecraft: one 16x16 chunk's blocks, block entities and data
// attachments, which it saves to plain Java data and loads back as the host persists a world.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final Map<Long, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public BlockState getBlockState(BlockPos at) {
        return states.getOrDefault(at.asLong(), Blocks.AIR.defaultBlockState());
    }

    /**
     * This stub only records or clears the state and returns nothing, while Minecraft's
     * setBlockState returns the previous state and also updates heightmaps, lighting and the
     * placed and removed blocks.
     */
    public void setBlockState(BlockPos at, BlockState state) {
        if (state.isAir()) {
            states.remove(at.asLong());
        } else {
            states.put(at.asLong(), state);
        }
    }

    public Map<Long, BlockState> getBlockStates() {
        return states;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.createDefault());
    }

    public boolean hasData(Supplier<? extends AttachmentType<?>> type) {
        return attachments.containsKey(type.get());
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T data) {
        attachments.put(type.get(), data);
    }

    /**
     * The flag is ignored in this stub, whereas in Minecraft it marks the chunk as needing to be
     * written on the next save.
     */
    public void setUnsaved(boolean unsaved) {
    }

    public Map<String, Object> save() {
        List<CompoundTag> blocks = new ArrayList<>();
        states.forEach((packed, state) -> {
            CompoundTag tag = NbtUtils.writeBlockState(state);
            tag.putLong("pos", packed);
            blocks.add(tag);
        });
        List<CompoundTag> entities = new ArrayList<>();
        blockEntities.values().forEach(be -> entities.add(be.saveWithFullMetadata(level.registryAccess())));
        Map<String, Object> data = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            Object encoded = encode(type, value);
            if (encoded != null) {
                data.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), encoded);
            }
        });
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("x", pos.x);
        out.put("z", pos.z);
        out.put("blocks", blocks);
        out.put("block_entities", entities);
        out.put("attachments", data);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(AttachmentType<T> type, Object value) {
        return type.codec() != null && type.shouldSerialize((T) value) ? type.codec().encode((T) value) : null;
    }

    @SuppressWarnings("unchecked")
    public static LevelChunk load(Level level, Map<String, Object> saved) {
        LevelChunk chunk = new LevelChunk(level, new ChunkPos((Integer) saved.get("x"), (Integer) saved.get("z")));
        for (CompoundTag tag : (List<CompoundTag>) saved.get("blocks")) {
            chunk.states.put(tag.getLong("pos"), NbtUtils.readBlockState(BuiltInRegistries.BLOCK, tag));
        }
        ((Map<String, Object>) saved.get("attachments")).forEach((id, data) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
            chunk.attachments.put(type, type.codec().decode(data));
        });
        return chunk;
    }

    @SuppressWarnings("unchecked")
    public void loadBlockEntities(Map<String, Object> saved) {
        for (CompoundTag tag : (List<CompoundTag>) saved.get("block_entities")) {
            BlockPos at = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            BlockEntity blockEntity = BlockEntity.loadStatic(at, getBlockState(at), tag, level.registryAccess());
            if (blockEntity != null) {
                level.addBlockEntity(blockEntity);
            }
        }
    }
}
