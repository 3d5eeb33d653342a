// Stand-in, not Minecraft: the server's level, with players, game time, random
// ticks, block entity tickers and chunk unloading and loading.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final GameRules gameRules = new GameRules();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, RandomSource.create(seed));
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /**
     * Block entities and random ticks run in every loaded chunk here, and only LevelTickEvent.Post
     * is posted; Minecraft limits both to chunks within simulation distance of players and posts
     * LevelTickEvent.Pre first.
     */
    public void tick() {
        gameTime++;
        List<BlockEntity> joined = new ArrayList<>(pendingLoad);
        pendingLoad.clear();
        for (BlockEntity blockEntity : joined) {
            if (!blockEntity.isRemoved()) {
                blockEntity.onLoad();
            }
        }
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) {
            for (BlockEntity blockEntity : new ArrayList<>(chunk.getBlockEntities().values())) {
                tickBlockEntity(blockEntity);
            }
        }
        int speed = gameRules.getInt(GameRules.RULE_RANDOMTICKING);
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) {
            for (Map.Entry<Long, BlockState> entry : new ArrayList<>(chunk.getBlockStates().entrySet())) {
                // Each block rolls on its own with chance speed/4096 per tick here; Minecraft
                // instead picks speed random positions in each 16x16x16 section, which gives about
                // the same rate.
                if (entry.getValue().isRandomlyTicking() && random.nextInt(4096) < speed) {
                    BlockPos pos = BlockPos.of(entry.getKey());
                    if (getBlockState(pos) == entry.getValue()) {
                        entry.getValue().randomTick(this, pos, random);
                    }
                }
            }
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = getBlockState(blockEntity.getBlockPos());
        if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
    }

    public Map<String, Object> unloadChunk(int chunkX, int chunkZ) {
        LevelChunk chunk = chunks.remove(new ChunkPos(chunkX, chunkZ).toLong());
        chunk.getBlockEntities().values().forEach(BlockEntity::setRemoved);
        return chunk.save();
    }

    public void loadChunk(Map<String, Object> saved) {
        LevelChunk chunk = LevelChunk.load(this, saved);
        chunks.put(chunk.getPos().toLong(), chunk);
        chunk.loadBlockEntities(saved);
    }
}
