/*
 * Checks StructureFireCleanup, which keeps per-position fire-origin records so that burned
 * player-placed blocks can be rebuilt. Records come from three places: the DTBurnMixin handler
 * when a block ignites, the charred and burn-remove hooks as guesses, and captureInstantDestroy. A
 * periodic scan restores records that are due, clears ash above them, keeps records while fire is
 * still there, and drops records whose spot is taken. The tests also cover forgetting records on
 * placing or breaking, saving them as a chunk attachment, and scanning each level that shares one
 * server.
 */
package net.talvenix.naturalregrowth.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import dev.protomanly.pmweather.block.ModBlocks;

import net.talvenix.naturalregrowth.ModAttachments.FireOrigin;
import net.talvenix.naturalregrowth.TestWorld;
import net.talvenix.naturalregrowth.mixin.DTBurnMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class StructureFireCleanupTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(2, 64, 2);
    private final BlockState planks = Blocks.OAK_PLANKS.defaultBlockState();

    /** PMWeather's setBurningBase reaching the block, with the mod's mixin at its head; the block burns away. */
    private void burn(BlockPos at) {
        // The handler must read the block before it is removed, so it is called first with a
        // callback named for setBurningBase. The position is then set to air to model the block
        // burning away.
        new DTBurnMixin() { }.naturalregrowth$interceptDTBranchBurn(Blocks.FIRE, world.level.getBlockState(at), at, world.level,
                new CallbackInfo("setBurningBase", true));
        world.level.setBlock(at, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Null when the position has no record; otherwise the state the record would restore.
     */
    private BlockState recorded(BlockPos at) {
        FireOrigin origin = StructureFireCleanup.getOrigin(world.level, at);
        return origin == null ? null : origin.original();
    }

    @Test
    void ignitionRecordsPlayerPlacedBlocksWithConnectedHalvesAndData() {
        Map<BlockPos, BlockState> parts = world.placeDoorBedAndChest(pos);
        // Only one part of each multi-block is burned: the door's lower half, the bed's foot and
        // the chest's left half. The check below expects all six parts to be recorded, so ignition
        // records the connected halves too.
        for (BlockPos at : List.of(pos, pos.offset(2, 0, 0), pos.offset(0, 0, 2))) {
            burn(at);
        }
        parts.forEach((at, state) -> assertEquals(state, recorded(at)));
        // The right chest half's record carries its block-entity tag, holding the 5 bread set by
        // placeDoorBedAndChest.
        assertEquals(5, StructureFireCleanup.getOrigin(world.level, pos.offset(1, 0, 2)).blockEntity().orElseThrow().getCompound("Items").getInt("bread"));

        // Three blocks are burned that must not be recorded: planks set without the place event,
        // player-placed leaves, and a player-placed log on top of a natural trunk.
        world.level.setBlock(pos.offset(1, 0, 0), planks, 3);
        burn(pos.offset(1, 0, 0));
        world.place(pos.offset(-1, 0, 0), Blocks.OAK_LEAVES.defaultBlockState());
        burn(pos.offset(-1, 0, 0));
        BlockPos trunk = new BlockPos(-5, 64, 5);
        world.level.setBlock(trunk, Blocks.OAK_LOG.defaultBlockState(), 3);
        world.place(trunk.above(), Blocks.OAK_LOG.defaultBlockState());
        burn(trunk.above());
        assertNull(recorded(pos.offset(1, 0, 0)), "not player placed");
        assertNull(recorded(pos.offset(-1, 0, 0)), "leaves");
        assertNull(recorded(trunk.above()), "natural tree");
    }

    @Test
    void levelScanRestoresDueRecordsWaitsForFireAndDropsOccupiedSlots() {
        BlockPos burning = pos.offset(2, 0, 0);
        BlockPos built = pos.offset(-2, 0, 0);
        for (BlockPos at : List.of(pos, burning, built)) {
            world.place(at, planks);
            burn(at);
        }
        // A second structure at (-4, 64, 2) is burned part by part and must come back whole.
        Map<BlockPos, BlockState> parts = world.placeDoorBedAndChest(pos.offset(-6, 0, 0));
        parts.keySet().forEach(this::burn);
        // Ash above pos must be cleared when pos is restored. Burning planks at burning and stone
        // at built set up the two cases where a record is not restored.
        world.level.setBlock(pos.above(), ModBlocks.ASH_BLOCK.get().defaultBlockState(), 3);
        world.level.setBlock(burning, ModBlocks.BURNING_PLANKS.get().defaultBlockState(), 3);
        world.level.setBlock(built, Blocks.STONE.defaultBlockState(), 3);

        // Nothing is back after 99 ticks but it is by 120, which matches the 100-tick delay; the
        // extra ticks leave room for a scan that only runs every twentieth tick.
        world.tick(99);
        assertTrue(world.level.getBlockState(pos).isAir(), "waits for the delay");
        world.tick(21);
        assertEquals(planks, world.level.getBlockState(pos));
        assertTrue(world.stands(parts));
        assertTrue(world.level.getBlockState(pos.above()).isAir(), "ash cleared");
        // A restored block is player placed again and its record is removed.
        assertTrue(StructureRegrowth.isPlayerPlaced(world.level, pos));
        assertNull(recorded(pos));
        assertNotNull(recorded(burning), "kept while burning");
        assertNull(recorded(built), "dropped once something else stands there");
        assertEquals(Blocks.STONE, world.level.getBlockState(built).getBlock());
    }

    @Test
    void everyLevelOfTheServerScansEveryTwentyOfItsOwnTicks() {
        // Shares world's server, so two levels with separate ticks hang off one server.
        TestWorld nether = new TestWorld(world.server, Level.NETHER);
        for (TestWorld w : List.of(world, nether)) {
            w.place(pos, planks);
            // Records the planks and removes them at once in each level.
            StructureFireCleanup.captureInstantDestroy(w.level, pos);
        }
        // The two levels are ticked in turn, 100 ticks each, and each must restore its own planks,
        // so neither level's scan is lost to the other's ticking.
        for (int i = 0; i < 100; i++) {
            world.tick(1);
            nether.tick(1);
        }
        assertEquals(planks, world.level.getBlockState(pos));
        assertEquals(planks, nether.level.getBlockState(pos));
    }

    @Test
    void cleanupHooksRecordGuessesFromFireByproducts() {
        world.place(pos, ModBlocks.CHARRED_PLANKS.get().defaultBlockState());
        // On player-placed charred planks, cleanupBurnRemove returns true, removes the block and
        // records oak planks as the guessed original.
        assertTrue(StructureFireCleanup.cleanupBurnRemove(world.level, pos));
        assertTrue(world.level.getBlockState(pos).isAir());
        assertEquals(planks, recorded(pos));

        BlockPos charred = pos.offset(1, 0, 0);
        world.place(charred, ModBlocks.EMBER_CHARRED_PLANKS.get().defaultBlockState());
        // Ember-charred planks also map back to oak planks when onBecameCharred reports the
        // change.
        StructureFireCleanup.onBecameCharred(world.level, charred);
        assertEquals(planks, recorded(charred));

        BlockPos stairs = pos.offset(2, 0, 0);
        world.place(stairs, Blocks.OAK_STAIRS.defaultBlockState());
        // The stairs get an exact record from burning first, and the later charred guess must not
        // overwrite it.
        burn(stairs);
        world.place(stairs, ModBlocks.CHARRED_PLANKS.get().defaultBlockState());
        StructureFireCleanup.onBecameCharred(world.level, stairs);
        assertEquals(Blocks.OAK_STAIRS, recorded(stairs).getBlock(), "a record is never replaced by a guess");

        BlockPos wall = pos.offset(3, 0, 0);
        world.place(wall, planks);
        // captureInstantDestroy takes player-placed planks, returning true, removing them and
        // recording them; planks set directly above without the event are refused and left
        // standing.
        assertTrue(StructureFireCleanup.captureInstantDestroy(world.level, wall));
        assertTrue(world.level.getBlockState(wall).isAir());
        assertEquals(planks, recorded(wall));
        world.level.setBlock(wall.above(), planks, 3);
        assertFalse(StructureFireCleanup.captureInstantDestroy(world.level, wall.above()));
        assertEquals(planks, world.level.getBlockState(wall.above()));
    }

    @Test
    void placingOrBreakingThereForgetsTheRecords() {
        BlockState lower = Blocks.OAK_DOOR.defaultBlockState();
        world.place(pos, lower);
        world.place(pos.above(), lower.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
        world.place(pos.offset(1, 0, 0), planks);
        burn(pos);
        burn(pos.above());
        burn(pos.offset(1, 0, 0));

        // Breaking the lower door half forgets the records of both halves, and placing stone where
        // the planks were forgets that record.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(world.level, pos, lower));
        world.place(pos.offset(1, 0, 0), Blocks.STONE.defaultBlockState());
        assertNull(recorded(pos));
        assertNull(recorded(pos.above()));
        assertNull(recorded(pos.offset(1, 0, 0)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void recordsSurviveChunkSaveDroppingUnparsableKeysAndEmptyMaps() {
        world.place(pos, planks);
        burn(pos);
        Map<String, Object> saved = world.level.unloadChunk(0, 0);
        // After unloading, the records sit in the saved chunk map under attachments, then
        // naturalregrowth:structure_fire_origins, then entries. A copy of the existing entry is
        // added under a key that is not a position.
        Map<String, Object> attachments = (Map<String, Object>) saved.get("attachments");
        Map<String, Object> map = (Map<String, Object>) attachments.get("naturalregrowth:structure_fire_origins");
        Map<String, Object> entries = (Map<String, Object>) map.get("entries");
        entries.put("not-a-position", entries.values().iterator().next());

        // Loading skips the bad key and keeps the valid record.
        world.level.loadChunk(saved);
        assertEquals(planks, recorded(pos));
        // With radius 1 around pos, forceHealInRadius heals the one valid record and returns 1,
        // leaving the map empty.
        assertEquals(1, StructureFireCleanup.forceHealInRadius(world.level, pos, 1));

        Map<String, Object> emptied = (Map<String, Object>) world.level.unloadChunk(0, 0).get("attachments");
        // Once healing has emptied the map, the next save writes no attachments at all.
        assertTrue(emptied.isEmpty(), "an empty map is not written");
    }
}
