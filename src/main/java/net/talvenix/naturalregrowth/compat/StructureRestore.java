package net.talvenix.naturalregrowth.compat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.talvenix.naturalregrowth.ModAttachments;
import net.talvenix.naturalregrowth.block.HealingStructureBlock;
import net.talvenix.naturalregrowth.block.entity.HealingStructureBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

/**
 * Shared restore primitives for structure regrowth: connected parts of
 * multi block structures and the classification of states a restore may
 * overwrite.
 */
public final class StructureRestore {

    /**
     * Static helpers only; never instantiated.
     */
    private StructureRestore() {
    }

    /**
     * One block to write: position, state and optional block entity data.
     */
    public record Site(BlockPos pos, BlockState state, @Nullable CompoundTag blockEntity) {
        /**
         * Overridden only to carry the Nullable annotation on the accessor.
         */
        @Nullable
        public CompoundTag blockEntity() {
            return blockEntity;
        }
    }

    /**
     * A slot a restore may write into: air, an existing ghost, a fire
     * byproduct or PMWeather ash remains.
     */
    public static boolean isRestorableSlot(BlockState state) {
        if (state.isAir()) {
            return true;
        }
        if (state.getBlock() instanceof HealingStructureBlock) {
            return true;
        }
        return StructureRegrowth.isFireByproduct(state) || StructureRegrowth.isAshRemain(state);
    }

    /**
     * Positions of the other parts of a door, bed or double chest.
     */
    public static List<BlockPos> connectedPositions(BlockPos pos, BlockState state) {
        // Holds at most one position. It is empty for anything but doors, beds and non-single
        // chests.
        List<BlockPos> out = new ArrayList<>(2);
        if (state.getBlock() instanceof DoorBlock && state.hasProperty(DoorBlock.HALF)) {
            // A lower door half pairs with the block above, an upper half with the block below.
            out.add(state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below());
            return out;
        }
        if (state.getBlock() instanceof BedBlock && state.hasProperty(BedBlock.PART)) {
            Direction facing = state.getValue(BedBlock.FACING);
            // A bed's head lies one step along FACING from its foot, and the foot one step against
            // it from the head.
            out.add(state.getValue(BedBlock.PART) == BedPart.FOOT
                    ? pos.relative(facing) : pos.relative(facing.getOpposite()));
            return out;
        }
        if (state.is(Tags.Blocks.CHESTS) && state.getBlock() instanceof ChestBlock && state.hasProperty(ChestBlock.TYPE)) {
            ChestType type = state.getValue(ChestBlock.TYPE);
            // Single chests have no partner. The chest block supplies the direction to the other
            // half.
            if (type != ChestType.SINGLE) {
                out.add(pos.relative(ChestBlock.getConnectedDirection(state)));
            }
        }
        return out;
    }

    /**
     * Derives the state of the other half of a door or bed from this part.
     *
     * @return the other part's state, or null for anything but doors and beds
     */
    @Nullable
    public static BlockState synthesizePairState(BlockState state) {
        if (state.getBlock() instanceof DoorBlock && state.hasProperty(DoorBlock.HALF)) {
            DoubleBlockHalf half = state.getValue(DoorBlock.HALF);
            return state.setValue(DoorBlock.HALF,
                    half == DoubleBlockHalf.LOWER ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER);
        }
        if (state.getBlock() instanceof BedBlock && state.hasProperty(BedBlock.PART)) {
            BedPart part = state.getValue(BedBlock.PART);
            return state.setValue(BedBlock.PART,
                    part == BedPart.FOOT ? BedPart.HEAD : BedPart.FOOT);
        }
        return null;
    }

    /**
     * Passes every connected part with its state to the consumer: the live
     * state when it is the same block, otherwise a synthesized pair state
     * where one can be derived.
     */
    public static void forEachConnected(Level level, BlockPos pos, BlockState state,
                                        BiConsumer<BlockPos, BlockState> consumer) {
        for (BlockPos other : connectedPositions(pos, state)) {
            BlockState otherState = level.getBlockState(other);
            // A live part of the same block is passed with its own properties. Otherwise a
            // synthesized state is used, and chests yield none, so a chest partner that changed
            // block is skipped.
            if (otherState.getBlock() == state.getBlock()) {
                consumer.accept(other, otherState);
                continue;
            }
            BlockState synthesized = synthesizePairState(state);
            if (synthesized != null) {
                consumer.accept(other, synthesized);
            }
        }
    }

    /**
     * Writes a batch of sites in phases (clear all, then write all, then
     * reshape and update neighbours), so connected parts see each other.
     * Sites whose slot is not restorable are skipped and their ignition
     * origin is cleared.
     *
     * @param remakePlayerPlaced also restores the PMWeather player placed
     *                           marker
     */
    public static void restoreSites(ServerLevel level, List<Site> sites, boolean remakePlayerPlaced) {
        if (sites.isEmpty()) {
            return;
        }
        // Keyed by packed position. A later site for the same position replaces the earlier one
        // but keeps the first one's place in the order.
        Map<Long, Site> byPos = new LinkedHashMap<>();
        for (Site site : sites) {
            byPos.put(site.pos().asLong(), site);
        }

        List<Site> unique = new ArrayList<>();
        for (Site site : byPos.values()) {
            BlockState current = level.getBlockState(site.pos());
            // An occupied slot is left alone and its ignition origin is dropped.
            if (!isRestorableSlot(current)) {
                StructureFireCleanup.clearOrigin(level, site.pos());
                continue;
            }
            unique.add(site);
        }
        if (unique.isEmpty()) {
            return;
        }

        // Every slot is cleared before any write, with UPDATE_INVISIBLE only, so no neighbour
        // updates or client syncs fire while parts are missing.
        for (Site site : unique) {
            level.setBlock(site.pos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_INVISIBLE);
        }

        for (Site site : unique) {
            // Later sites are still air during this pass, so each state is written as stored and the
            // third pass reshapes against the finished batch.
            level.setBlock(site.pos(), site.state(), Block.UPDATE_ALL);

            if (site.blockEntity() != null && !site.blockEntity().isEmpty()) {
                BlockEntity restored = level.getBlockEntity(site.pos());
                if (restored != null) {
                    // Works on a copy so the site's tag stays unchanged. The x, y and z values are
                    // overwritten so data captured elsewhere loads at this position.
                    CompoundTag tag = site.blockEntity().copy();
                    tag.putInt("x", site.pos().getX());
                    tag.putInt("y", site.pos().getY());
                    tag.putInt("z", site.pos().getZ());
                    // A load failure is swallowed, and the block keeps its freshly created entity.
                    try {
                        restored.loadWithComponents(tag, level.registryAccess());
                        restored.setChanged();
                    } catch (Exception ignored) {
                    }
                }
            }

            if (remakePlayerPlaced) {
                StructureRegrowth.markPlayerPlaced(level, site.pos());
            }
        }

        for (Site site : unique) {
            BlockState current = level.getBlockState(site.pos());
            BlockState reshaped = Block.updateFromNeighbourShapes(current, level, site.pos());
            // Block states are shared instances, so reference comparison detects a change.
            if (reshaped != current) {
                level.setBlock(site.pos(), reshaped, Block.UPDATE_ALL);
            }
            level.blockUpdated(site.pos(), reshaped.getBlock());
            level.updateNeighborsAt(site.pos(), reshaped.getBlock());
            // Each of the six neighbours reshapes against the restored state, for example fences
            // or panes reconnecting.
            for (Direction dir : Direction.values()) {
                BlockPos neighborPos = site.pos().relative(dir);
                BlockState neighbor = level.getBlockState(neighborPos);
                BlockState updated = neighbor.updateShape(dir.getOpposite(), level.getBlockState(site.pos()), level, neighborPos, site.pos());
                if (updated != neighbor) {
                    Block.updateOrDestroy(neighbor, updated, level, neighborPos, Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Restores one site plus its connected parts through the shared
     * phased pass. Each part uses its ignition origin if it has one, else
     * the ghost's captured data, else a synthesized pair state when the
     * slot is restorable.
     */
    public static void restoreOne(ServerLevel level, BlockPos pos, BlockState state,
                                  @Nullable CompoundTag beTag, boolean remakePlayerPlaced) {
        // If the main slot is occupied, nothing is restored, connected parts included, and only
        // the main origin is cleared.
        if (!isRestorableSlot(level.getBlockState(pos))) {
            StructureFireCleanup.clearOrigin(level, pos);
            return;
        }
        List<Site> sites = new ArrayList<>();
        sites.add(new Site(pos, state, beTag));

        // For each part, an ignition origin wins, then a ghost's captured data, then a synthesized
        // pair state.
        for (BlockPos otherPos : connectedPositions(pos, state)) {
            BlockState at = level.getBlockState(otherPos);
            ModAttachments.FireOrigin origin = StructureFireCleanup.getOrigin(level, otherPos);
            if (origin != null) {
                if (isRestorableSlot(at)) {
                    sites.add(new Site(otherPos, origin.original(), origin.blockEntity().orElse(null)));
                }
                // The origin is cleared even when its slot is occupied and no site was added.
                StructureFireCleanup.clearOrigin(level, otherPos);
                continue;
            }
            if (at.getBlock() instanceof HealingStructureBlock
                    && level.getBlockEntity(otherPos) instanceof HealingStructureBlockEntity ghost) {
                sites.add(new Site(otherPos, ghost.getOriginalState(), ghost.getOriginalBlockEntityTag()));
                continue;
            }
            if (isRestorableSlot(at)) {
                BlockState synthesized = synthesizePairState(state);
                if (synthesized != null) {
                    // A synthesized part has no block entity data.
                    sites.add(new Site(otherPos, synthesized, null));
                }
            }
        }
        restoreSites(level, sites, remakePlayerPlaced);
    }
}
