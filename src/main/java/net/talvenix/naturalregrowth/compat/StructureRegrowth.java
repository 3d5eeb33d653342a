package net.talvenix.naturalregrowth.compat;

import dev.protomanly.pmweather.data.ReinforcementManager;
import dev.protomanly.pmweather.event.GameBusEvents;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.ModBlocks;
import net.talvenix.naturalregrowth.block.HealingBlock;
import net.talvenix.naturalregrowth.block.HealingStructureBlock;
import net.talvenix.naturalregrowth.block.RegrowingStumpBlock;
import net.talvenix.naturalregrowth.block.entity.HealingStructureBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Player built structure regrowth.
 *
 * <p>When a player placed block is damaged, it is replaced by a
 * {@link HealingStructureBlock} ghost that remembers the state and block
 * entity data to restore later. Ignition-time captures are kept by
 * {@link StructureFireCleanup}. PMWeather's reinforcement manager supplies
 * the player placed marker.
 */
public final class StructureRegrowth {

    /**
     * Static helpers only; never instantiated.
     */
    private StructureRegrowth() {
    }

    public static boolean isEnabled() {
        return Config.COMMON.enableStructureRegrowth.get();
    }

    /**
     * Whether the given level has any structure regrowth work to do at all.
     * Client levels are skipped.
     */
    public static boolean shouldAttempt(Level level) {
        return isEnabled() && !level.isClientSide();
    }

    /**
     * Leaves always belong to the tree systems; upright logs do too when
     * they are part of a natural tree.
     */
    public static boolean shouldDeferToTreeSystems(Level level, BlockPos pos, BlockState state) {
        if (state.is(BlockTags.LEAVES)) {
            return true;
        }

        // Also counts PMWeather blocks whose id contains "log" or "wood", whether or not they
        // carry the logs tag.
        if (!state.is(BlockTags.LOGS) && !isPmwLogName(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) {
            return false;
        }

        // Logs lying along X or Z are treated as building material, not tree. Blocks without an
        // axis property go on to the tree check.
        if (state.hasProperty(BlockStateProperties.AXIS) && state.getValue(BlockStateProperties.AXIS) != Direction.Axis.Y) {
            return false;
        }

        // The natural tree check starts from the lowest log of the column, not from the damaged
        // position.
        return NaturalRegrowthCompat.isNaturalTree(level, findTreeBottom(level, pos));
    }

    /**
     * Blocks a ghost may stand in for. Excludes air, technical blocks, this
     * mod's own healing blocks, fluids, fire, and the terrain and fire
     * debris blocks of this mod and PMWeather.
     */
    public static boolean isEligibleState(BlockState state) {
        if (state.isAir()) {
            return false;
        }

        // Technical blocks are never ghosted.
        if (state.is(Blocks.BEDROCK) || state.is(Blocks.BARRIER) || state.is(Blocks.STRUCTURE_VOID) || state.is(Blocks.MOVING_PISTON)) {
            return false;
        }

        if (state.getBlock() instanceof HealingStructureBlock
                || state.getBlock() instanceof HealingBlock
                || state.getBlock() instanceof RegrowingStumpBlock) {
            return false;
        }

        if (state.is(Blocks.WATER) || state.is(Blocks.LAVA) || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)) {
            return false;
        }

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String path = id.getPath();
        String ns = id.getNamespace();

        // Of this mod's own blocks, only doomed soil and branch debris are excluded; every other
        // block here is eligible.
        if (ns.equals("naturalregrowth")) {
            return !(path.equals("doomed_soil")
                    || path.endsWith("_smoldering_branch")
                    || path.endsWith("_charred_branch")
                    || path.endsWith("_rotted_branch"));
        }

        // Substring matches, so any PMWeather id that merely contains one of these words is
        // excluded too.
        if (ns.equals("pmweather")) {
            return !(path.contains("dirt")
                    || path.contains("grass")
                    || path.contains("scour")
                    || path.contains("ash")
                    || path.equals("fire")
                    || path.contains("ember"));
        }

        return true;
    }

    public static boolean isFireByproduct(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (!id.getNamespace().equals("pmweather")) {
            return false;
        }
        String path = id.getPath();
        return path.startsWith("burning_")
                || path.startsWith("charred_")
                || path.startsWith("ember_")
                || path.startsWith("smoldering_")
                || path.contains("rotted_log");
    }

    /**
     * PMWeather ash remains: any PMWeather block whose id contains "ash".
     */
    public static boolean isAshRemain(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id.getNamespace().equals("pmweather") && id.getPath().contains("ash");
    }

    /**
     * Active burning and smoldering PMWeather blocks only; charred and ash
     * remains do not count.
     */
    public static boolean isActivelyBurning(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (!id.getNamespace().equals("pmweather")) {
            return false;
        }
        String path = id.getPath();
        return path.startsWith("burning_") || path.startsWith("smoldering_");
    }

    /**
     * Maps a PMWeather fire byproduct ("charred_planks", "burning_log", ...)
     * to a plain oak block of the same shape. Anything else is returned
     * unchanged.
     */
    public static BlockState guessOriginalFromByproduct(BlockState byproduct) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(byproduct.getBlock());
        if (!id.getNamespace().equals("pmweather")) {
            return byproduct;
        }

        // Only the ids listed here are mapped. Any other byproduct is returned as is, so the ghost
        // would restore the byproduct itself.
        return switch (id.getPath()) {
            case "charred_planks", "burning_planks", "ember_charred_planks" -> Blocks.OAK_PLANKS.defaultBlockState();
            // Logs keep their axis, so a sideways charred log comes back as a sideways oak log.
            case "charred_log", "burning_log", "smoldering_log", "rotted_log", "stripped_rotted_log" ->
                    copyAxis(byproduct, Blocks.OAK_LOG.defaultBlockState());
            case "charred_stairs", "burning_stairs" -> Blocks.OAK_STAIRS.defaultBlockState();
            case "charred_slab", "burning_slab" -> Blocks.OAK_SLAB.defaultBlockState();
            case "charred_door", "burning_door" -> Blocks.OAK_DOOR.defaultBlockState();
            default -> byproduct;
        };
    }

    private static BlockState copyAxis(BlockState from, BlockState to) {
        // The axis is copied only when both states have one; otherwise the target is returned
        // untouched.
        if (from.hasProperty(BlockStateProperties.AXIS) && to.hasProperty(BlockStateProperties.AXIS)) {
            return to.setValue(BlockStateProperties.AXIS, from.getValue(BlockStateProperties.AXIS));
        }
        return to;
    }

    private static boolean isPmwLogName(ResourceLocation id) {
        if (!id.getNamespace().equals("pmweather")) {
            return false;
        }
        String path = id.getPath();
        return path.contains("log") || path.contains("wood");
    }

    private static BlockPos findTreeBottom(Level level, BlockPos start) {
        BlockPos cursor = start;
        // Walks down at most 40 blocks. For example, a start at y=70 with logs at 65..69 and stone
        // at 64 returns y=65. If all 40 blocks below are logs, it returns start minus 40.
        for (int i = 0; i < 40; i++) {
            BlockPos below = cursor.below();
            BlockState state = level.getBlockState(below);
            if (!state.is(BlockTags.LOGS) && !isPmwLogName(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) {
                return cursor;
            }
            cursor = below;
        }
        return cursor;
    }

    /**
     * Turns a just damaged player placed structure block into a ghost that
     * restores the block's current state.
     */
    public static boolean tryReplaceWithGhost(Level level, BlockPos pos) {
        if (!shouldAttempt(level)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        return tryReplaceWithGhost(level, pos, state, state);
    }

    /**
     * Turns a just damaged player placed structure block into a ghost.
     *
     * @param stateAtPos   the damaged state at the position (or the ghost itself)
     * @param restoreAs    the state to replay when healed
     */
    public static boolean tryReplaceWithGhost(Level level, BlockPos pos, BlockState stateAtPos, BlockState restoreAs) {
        if (!shouldAttempt(level)) {
            return false;
        }
        // An existing ghost counts as success and is checked before the eligibility and player placed
        // tests. placeGhost clears the marker, so an existing ghost would otherwise fail that test.
        if (stateAtPos.getBlock() instanceof HealingStructureBlock) {
            return true;
        }
        // Fire byproducts are accepted through either check, because PMWeather names like "ash" or
        // "ember" can fail the eligibility filter.
        if (!isEligibleState(stateAtPos) && !isFireByproduct(stateAtPos)) {
            return false;
        }
        if (!isPlayerPlaced(level, pos)) {
            return false;
        }
        // When the restore state is air, the tree test uses the damaged state instead. Fire
        // byproducts are never deferred to the tree systems.
        if (shouldDeferToTreeSystems(level, pos, restoreAs.isAir() ? stateAtPos : restoreAs) && !isFireByproduct(stateAtPos)) {
            return false;
        }

        BlockState toRestore = restoreAs;
        if (isFireByproduct(toRestore)) {
            toRestore = guessOriginalFromByproduct(toRestore);
        }

        CompoundTag beTag = null;
        BlockEntity existing = level.getBlockEntity(pos);
        // A byproduct's live block entity belongs to the burning block, not to the state being
        // restored, so it is not captured.
        if (existing != null && !isFireByproduct(stateAtPos)) {
            // Saved before placeGhost replaces the block, which would discard this entity.
            beTag = existing.saveWithFullMetadata(level.registryAccess());
        }

        placeGhost(level, pos, toRestore, beTag);
        // Runs after this position is already a ghost, so the connected part's walk back to it is
        // skipped.
        tryCaptureConnectedParts(level, pos, toRestore);
        return true;
    }

    /**
     * Records the state a block had before it caught fire.
     */
    public static void rememberAtIgnition(Level level, BlockPos pos, BlockState originalBeforeFire) {
        StructureFireCleanup.rememberIgnition(level, pos, originalBeforeFire);
    }

    private static void placeGhost(Level level, BlockPos pos, BlockState restoreAs, CompoundTag beTag) {
        // Non-server levels record creation time 0.
        long time = level instanceof ServerLevel sl ? sl.getGameTime() : 0L;
        placeGhost(level, pos, restoreAs, beTag, time);
    }

    private static void placeGhost(Level level, BlockPos pos, BlockState restoreAs, CompoundTag beTag, long creationTime) {
        // The old block entity goes first, so a container drops none of the items beTag keeps.
        level.removeBlockEntity(pos);
        // UPDATE_ALL sends block updates and syncs clients for both writes.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos, ModBlocks.HEALING_STRUCTURE.get().defaultBlockState(), Block.UPDATE_ALL);

        BlockEntity be = level.getBlockEntity(pos);
        // If the ghost block did not end up with a ghost entity, nothing is captured.
        if (be instanceof HealingStructureBlockEntity ghost) {
            ghost.capture(restoreAs, beTag, creationTime);
        }

        // The ghost is not a player placed block itself.
        unmarkPlayerPlaced(level, pos);
    }

    /**
     * Also turns the other parts of a multi block structure (doors, beds,
     * double chests) into ghosts when they are player placed or the same
     * block.
     */
    private static void tryCaptureConnectedParts(Level level, BlockPos pos, BlockState restoreAs) {
        // A connected part that is now a different block, such as a byproduct, arrives as the
        // synthesized pair state of restoreAs.
        StructureRestore.forEachConnected(level, pos, restoreAs, (otherPos, otherState) -> {
            if (level.getBlockState(otherPos).getBlock() instanceof HealingStructureBlock) {
                return;
            }
            if (isPlayerPlaced(level, otherPos) || otherState.getBlock() == restoreAs.getBlock()) {
                CompoundTag beTag = null;
                BlockEntity existing = level.getBlockEntity(otherPos);
                if (existing != null && !isFireByproduct(otherState)) {
                    beTag = existing.saveWithFullMetadata(level.registryAccess());
                }
                BlockState toRestore = otherState;
                if (isFireByproduct(toRestore)) {
                    toRestore = guessOriginalFromByproduct(toRestore);
                }
                placeGhost(level, otherPos, toRestore, beTag);
            }
        });
    }

    // ---------------------------------------------------------------------
    // PMWeather bridge: player placed marker reads and updates.
    // ---------------------------------------------------------------------

    public static boolean isPlayerPlaced(Level level, BlockPos pos) {
        // A dimension without a PMWeather manager never reports player placed. Mark and unmark are
        // no-ops there.
        ReinforcementManager mgr = GameBusEvents.REINFORCEMENTMANAGERS.get(level.dimension());
        return mgr != null && mgr.isPlayerPlaced(pos);
    }

    public static void markPlayerPlaced(Level level, BlockPos pos) {
        ReinforcementManager mgr = GameBusEvents.REINFORCEMENTMANAGERS.get(level.dimension());
        if (mgr != null) {
            mgr.markPlayerPlaced(pos);
        }
    }

    public static void unmarkPlayerPlaced(Level level, BlockPos pos) {
        ReinforcementManager mgr = GameBusEvents.REINFORCEMENTMANAGERS.get(level.dimension());
        if (mgr != null) {
            mgr.unmarkPlayerPlaced(pos);
        }
    }

}
