/*
 * Records what a player-placed structure block looked like before fire or an instant destroy
 * removed it, and later puts it back. Ignition and destroy hooks store a FireOrigin in a per-chunk
 * attachment keyed by packed position. Each FireOrigin holds the original state, an optional saved
 * block entity tag, the ignition time and a due time of now plus the configured delay. Charred
 * blocks with no record get an origin guessed from the byproduct. A tick scan around players, burn
 * removal and two radius helpers all restore through tryHealAt, while player placing or breaking
 * clears records; every map write re-sets the attachment and marks the chunk unsaved so it
 * persists.
 */
package net.talvenix.naturalregrowth.compat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.ModAttachments;
import net.talvenix.naturalregrowth.ModAttachments.FireOrigin;
import net.talvenix.naturalregrowth.ModAttachments.FireOriginMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "naturalregrowth")
public final class StructureFireCleanup {

    private StructureFireCleanup() {
    }

    /**
     * Records only on server levels where regrowth may be attempted and the burning position is
     * player placed. Connected positions are then recorded with requirePlayerPlaced false, so they
     * need no player-placed mark of their own.
     */
    public static void rememberIgnition(Level level, BlockPos pos, BlockState original) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!StructureRegrowth.shouldAttempt(level)) {
            return;
        }
        if (!StructureRegrowth.isPlayerPlaced(level, pos)) {
            return;
        }
        // If the burning position itself is rejected, for example because tree systems take it,
        // none of its connected positions are recorded either.
        if (!rememberOne(serverLevel, pos, original, true)) {
            return;
        }
        StructureRestore.forEachConnected(level, pos, original,
                (otherPos, otherState) -> rememberOne(serverLevel, otherPos, otherState, false));
    }

    /**
     * Returns true when a record exists or was just made, and false when the state is ineligible,
     * deferred to tree systems or fails the player-placed check.
     */
    private static boolean rememberOne(
            ServerLevel level,
            BlockPos pos,
            BlockState original,
            boolean requirePlayerPlaced) {

        if (!StructureRegrowth.isEligibleState(original)) {
            return false;
        }
        if (StructureRegrowth.shouldDeferToTreeSystems(level, pos, original)) {
            return false;
        }
        if (requirePlayerPlaced && !StructureRegrowth.isPlayerPlaced(level, pos)) {
            return false;
        }

        LevelChunk chunk = level.getChunkAt(pos);
        FireOriginMap map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);

        // Keep the first recorded origin for this position
        if (map.get(pos) != null) {
            // Returning true for an existing record still lets rememberIgnition go on to record
            // the connected positions.
            return true;
        }

        // Saving the block entity with full metadata lets the restore recreate its contents;
        // blocks without one store Optional.empty().
        CompoundTag beTag = null;
        BlockEntity existing = level.getBlockEntity(pos);

        if (existing != null) {
            beTag = existing.saveWithFullMetadata(level.registryAccess());
        }

        // The due time is in game ticks: at game time 1000 with a delay of 600, cleanupAt is 1600.
        long now = level.getGameTime();

        map.put(pos, new FireOrigin(
                original,
                beTag == null ? Optional.empty() : Optional.of(beTag),
                now,
                now + Config.COMMON.structureRegrowthDelay.get()
        ));

        // Setting the attachment again and marking the chunk unsaved makes the change part of the
        // next chunk save.
        chunk.setData(ModAttachments.STRUCTURE_FIRE_ORIGINS, map);
        chunk.setUnsaved(true);
        return true;
    }

    /**
     * Returns null on client levels, for unloaded positions, and for chunks that have never held
     * records. The hasChunkAt check keeps a lookup from loading a chunk.
     */
    public static FireOrigin getOrigin(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel) || !serverLevel.hasChunkAt(pos)) {
            return null;
        }

        LevelChunk chunk = serverLevel.getChunkAt(pos);

        // Checking hasData first avoids getData, which would attach a new empty map to a chunk
        // that has none.
        if (!chunk.hasData(ModAttachments.STRUCTURE_FIRE_ORIGINS)) {
            return null;
        }

        return chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS).get(pos);
    }

    public static void clearOrigin(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel) || !serverLevel.hasChunkAt(pos)) {
            return;
        }

        LevelChunk chunk = serverLevel.getChunkAt(pos);

        if (!chunk.hasData(ModAttachments.STRUCTURE_FIRE_ORIGINS)) {
            return;
        }

        var map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);

        // The chunk is marked unsaved only when a record was actually removed.
        if (map.remove(pos) != null) {
            chunk.setData(ModAttachments.STRUCTURE_FIRE_ORIGINS, map);
            chunk.setUnsaved(true);
        }
    }

    /**
     * Returns true when the block was turned to air, and false when there is no origin or regrowth
     * is not attempted here, leaving the block untouched. The restore happens here only if the
     * record is already due and the chance roll succeeds; otherwise the record stays for the tick
     * scan.
     */
    public static boolean cleanupBurnRemove(ServerLevel level, BlockPos pos) {
        FireOrigin origin = getOrigin(level, pos);

        // No recorded origin: guess one from the current (possibly charred) block
        if (origin == null && StructureRegrowth.isPlayerPlaced(level, pos)) {
            BlockState state = level.getBlockState(pos);
            // A fire byproduct is mapped back to a guessed original, and any other current state
            // is recorded as it is.
            BlockState restoreAs = StructureRegrowth.isFireByproduct(state)
                    ? StructureRegrowth.guessOriginalFromByproduct(state)
                    : state;

            if (StructureRegrowth.shouldAttempt(level) && StructureRegrowth.isEligibleState(restoreAs)) {
                long now = level.getGameTime();
                LevelChunk chunk = level.getChunkAt(pos);
                var map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);

                map.put(pos, new FireOrigin(
                        restoreAs,
                        Optional.empty(),
                        now,
                        now + Config.COMMON.structureRegrowthDelay.get()));

                chunk.setData(ModAttachments.STRUCTURE_FIRE_ORIGINS, map);
                chunk.setUnsaved(true);
                origin = map.get(pos);
            }
        }

        // Recorded origins skipped the shouldAttempt check above, so it is made here for both
        // paths.
        if (origin == null || !StructureRegrowth.shouldAttempt(level)) {
            return false;
        }

        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        clearNearbyAsh(level, pos);

        // With cleanupAt 1600 and game time 1500 nothing is restored now; the record remains and
        // onLevelTick picks it up once due.
        if (origin.cleanupAt() <= level.getGameTime()) {
            if (rollHeal(level)) {
                tryHealAt(level, pos);
            }
        }

        return true;
    }

    /**
     * An existing record always wins. Otherwise only a player-placed fire byproduct gets a guessed
     * record, and no shouldAttempt or eligibility check is made here.
     */
    public static void onBecameCharred(ServerLevel level, BlockPos pos) {
        FireOrigin origin = getOrigin(level, pos);
        if (origin != null) {
            return;
        }

        BlockState state = level.getBlockState(pos);
        if (!StructureRegrowth.isPlayerPlaced(level, pos) || !StructureRegrowth.isFireByproduct(state)) {
            return;
        }

        long now = level.getGameTime();
        FireOrigin guessed = new FireOrigin(
                StructureRegrowth.guessOriginalFromByproduct(state),
                Optional.empty(),
                now,
                now + Config.COMMON.structureRegrowthDelay.get());

        LevelChunk chunk = level.getChunkAt(pos);
        var map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);

        map.put(pos, guessed);

        chunk.setData(ModAttachments.STRUCTURE_FIRE_ORIGINS, map);
        chunk.setUnsaved(true);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by players on the server clear records.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof Player)) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState placed = event.getPlacedBlock();

        // A placement that still counts as a restorable slot leaves the record, so the slot can
        // still be restored.
        if (StructureRestore.isRestorableSlot(placed)) {
            return;
        }

        // A player built something here; forget the burned block
        clearOrigin(level, pos);

        // Clearing each connected position keeps the parts of a multi-position block from being
        // restored on their own.
        for (BlockPos other : StructureRestore.connectedPositions(pos, placed)) {
            clearOrigin(level, other);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Any break on a server level drops the records at the broken position and at its
        // connected positions.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState broken = event.getState();

        clearOrigin(level, pos);

        for (BlockPos other : StructureRestore.connectedPositions(pos, broken)) {
            clearOrigin(level, other);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !StructureRegrowth.shouldAttempt(level)) {
            return;
        }

        // Each level scans every 20 of its own ticks
        if (level.getGameTime() % 20 != 0) {
            return;
        }

        long now = level.getGameTime();
        // Each player's scan covers a square of view distance plus 2 chunks each way; a view
        // distance of 10 gives 25 by 25 chunks, with unloaded and already scanned ones skipped.
        int view = level.getServer().getPlayerList().getViewDistance() + 2;
        // Holds packed chunk positions so chunks that several players share are scanned once per
        // pass. Two players one chunk apart, with a view of 12, share 600 of 625 chunks, so the
        // second player adds only 25.
        Set<Long> scanned = new HashSet<>();

        for (ServerPlayer player : level.players()) {
            ChunkPos center = player.chunkPosition();

            for (int cx = center.x - view; cx <= center.x + view; cx++) {
                for (int cz = center.z - view; cz <= center.z + view; cz++) {
                    if (!level.hasChunk(cx, cz) || !scanned.add(new ChunkPos(cx, cz).toLong())) {
                        continue;
                    }

                    LevelChunk chunk = level.getChunk(cx, cz);

                    if (!chunk.hasData(ModAttachments.STRUCTURE_FIRE_ORIGINS)) {
                        continue;
                    }

                    FireOriginMap map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);

                    if (map.isEmpty()) {
                        continue;
                    }

                    // Due keys are collected first because healing removes entries from this same
                    // map, and those removals must not happen during the iteration.
                    List<Long> due = new ArrayList<>();

                    for (var e : map.entries().entrySet()) {
                        if (e.getValue().cleanupAt() <= now) {
                            due.add(e.getKey());
                        }
                    }

                    for (Long packed : due) {
                        tryHealRemain(level, chunk, BlockPos.of(packed));
                    }
                }
            }
        }
    }

    /**
     * An actively burning slot keeps its record and is checked again on the next scan. A slot
     * taken by a non-restorable block loses its record. A failed roll keeps the record, so the
     * chance is rolled again every 20 ticks: at a chance of 0.25 that takes four scans, about 80
     * ticks, on average.
     */
    private static void tryHealRemain(ServerLevel level, LevelChunk chunk, BlockPos pos) {
        FireOriginMap map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);
        FireOrigin origin = map.get(pos);

        if (origin == null) {
            return;
        }

        BlockState state = level.getBlockState(pos);

        if (StructureRegrowth.isActivelyBurning(state)) {
            return;
        }

        // Something else now occupies the slot; drop the record
        if (!StructureRestore.isRestorableSlot(state)) {
            map.remove(pos);
            chunk.setData(ModAttachments.STRUCTURE_FIRE_ORIGINS, map);
            chunk.setUnsaved(true);
            return;
        }

        if (!rollHeal(level)) {
            return;
        }

        tryHealAt(level, pos);
    }

    /**
     * Returns true only when the block was recorded and then replaced by air, so a false result
     * means the caller's own handling of the block proceeds unchanged.
     */
    public static boolean captureInstantDestroy(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel serverLevel) || !StructureRegrowth.shouldAttempt(serverLevel)) {
            return false;
        }

        BlockState state = serverLevel.getBlockState(pos);

        if (state.isAir() || !StructureRegrowth.isEligibleState(state)) {
            return false;
        }

        if (!StructureRegrowth.isPlayerPlaced(serverLevel, pos)) {
            return false;
        }

        rememberIgnition(serverLevel, pos, state);

        // rememberIgnition can decline, for example for blocks deferred to tree systems, so the
        // record is checked before anything is removed.
        if (getOrigin(serverLevel, pos) == null) {
            return false;
        }

        // Any block entity tag is already kept in the record, so the block entity is removed
        // before the block becomes air.
        serverLevel.removeBlockEntity(pos);
        serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return true;
    }

    /**
     * nextDouble lies in [0, 1), so a chance of 0 never heals and a chance of 1 or more always
     * heals.
     */
    private static boolean rollHeal(ServerLevel level) {
        return level.random.nextDouble() < Config.COMMON.structureRegrowthChance.get();
    }

    private static void tryHealAt(ServerLevel level, BlockPos pos) {
        FireOrigin origin = getOrigin(level, pos);

        if (origin == null) {
            return;
        }

        // The record is cleared before restoring, so each record leads to at most one restore.
        clearOrigin(level, pos);
        StructureRestore.restoreOne(level, pos, origin.original(), origin.blockEntity().orElse(null), true);
        clearNearbyAsh(level, pos);
    }

    /**
     * Heals every recorded position within a spherical radius in loaded chunks, ignoring due times
     * and the chance roll, and returns how many were attempted.
     */
    public static int forceHealInRadius(ServerLevel level, BlockPos center, int radius) {
        long radiusSq = (long) radius * radius;
        int count = 0;
        // Shifting right by 4 floors the coordinate division by 16, negatives included: a center x
        // of 100 with radius 20 gives chunks 5 to 7, and x = -1 gives chunk -1.
        int minChunkX = (center.getX() - radius) >> 4;
        int maxChunkX = (center.getX() + radius) >> 4;
        int minChunkZ = (center.getZ() - radius) >> 4;
        int maxChunkZ = (center.getZ() + radius) >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                if (!level.hasChunk(cx, cz)) {
                    continue;
                }

                LevelChunk chunk = level.getChunk(cx, cz);

                if (!chunk.hasData(ModAttachments.STRUCTURE_FIRE_ORIGINS)) {
                    continue;
                }

                FireOriginMap map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);

                if (map.isEmpty()) {
                    continue;
                }

                // Keys are copied because tryHealAt removes entries from this map while the loop
                // runs.
                List<Long> keys = new ArrayList<>(map.entries().keySet());

                for (Long packed : keys) {
                    BlockPos pos = BlockPos.of(packed);

                    // The null check skips keys whose record was already removed earlier in this
                    // loop.
                    if (pos.distSqr(center) > radiusSq || map.get(pos) == null) {
                        continue;
                    }

                    tryHealAt(level, pos);
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Sets the cleanupAt of every record within the radius to the current time, keeping the other
     * fields. The next 20-tick scan then rolls heals for them, and the return value is the number
     * of records updated.
     */
    public static int makeReadyInRadius(ServerLevel level, BlockPos center, int radius) {
        long radiusSq = (long) radius * radius;
        long now = level.getGameTime();
        int count = 0;
        int minChunkX = (center.getX() - radius) >> 4;
        int maxChunkX = (center.getX() + radius) >> 4;
        int minChunkZ = (center.getZ() - radius) >> 4;
        int maxChunkZ = (center.getZ() + radius) >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                if (!level.hasChunk(cx, cz)) {
                    continue;
                }

                LevelChunk chunk = level.getChunk(cx, cz);

                if (!chunk.hasData(ModAttachments.STRUCTURE_FIRE_ORIGINS)) {
                    continue;
                }

                FireOriginMap map = chunk.getData(ModAttachments.STRUCTURE_FIRE_ORIGINS);

                if (map.isEmpty()) {
                    continue;
                }

                boolean changed = false;

                // The entries are copied because map.put replaces entries while the loop runs.
                for (var e : new ArrayList<>(map.entries().entrySet())) {
                    BlockPos pos = BlockPos.of(e.getKey());

                    if (pos.distSqr(center) > radiusSq) {
                        continue;
                    }

                    FireOrigin o = e.getValue();

                    // Move the cleanup time to now so the entry is due immediately
                    map.put(pos, new FireOrigin(
                            o.original(),
                            o.blockEntity(),
                            o.ignitionTime(),
                            now));

                    changed = true;
                    count++;
                }

                // The attachment is re-set and the chunk marked unsaved only if at least one
                // record changed.
                if (changed) {
                    chunk.setData(ModAttachments.STRUCTURE_FIRE_ORIGINS, map);
                    chunk.setUnsaved(true);
                }
            }
        }

        return count;
    }

    /**
     * Turns into air every block in the 3 by 3 by 3 cube around the center, center included, whose
     * registry namespace matches the one checked below and whose path contains "ash".
     */
    private static void clearNearbyAsh(ServerLevel level, BlockPos center) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);

                    BlockState s = level.getBlockState(cursor);
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(s.getBlock());

                    if (id.getNamespace().equals("pmweather") && id.getPath().contains("ash")) {
                        level.setBlock(cursor, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }
}
