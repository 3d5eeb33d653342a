/*
 * Checks the structure-regrowth path in StructureRegrowth. A player-placed block is swapped for a
 * healing ghost that keeps its original state and block-entity data. Once the configured delay has
 * passed, random ticks rebuild it. The tests cover the door, bed and chest built by TestWorld and
 * the blocks refused as natural or not player placed. They also cover a ghost surviving a chunk
 * unload, ignoring unloaded time when catch-up growth is off, and finishing on load when it is on.
 */
package net.talvenix.naturalregrowth.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.TestWorld;
import net.talvenix.naturalregrowth.block.entity.HealingStructureBlockEntity;
import net.talvenix.naturalregrowth.compat.StructureRegrowth;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class HealingStructureTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own world and
     * freshly set config values.
     */
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(1, 64, 1);

    /**
     * Fails the test unless the position holds a HealingStructureBlockEntity, and returns it.
     */
    private HealingStructureBlockEntity ghostAt(BlockPos at) {
        return assertInstanceOf(HealingStructureBlockEntity.class, world.level.getBlockEntity(at));
    }

    @Test
    void damagedDoorBedAndChestBecomeGhostsThatRestoreWholeOnRandomTicksAfterTheDelay() {
        Map<BlockPos, BlockState> parts = world.placeDoorBedAndChest(pos);
        // Each part is ghosted on its own. The call must return true for every part, including one
        // that has already become a ghost by the time the loop reaches it.
        for (BlockPos at : parts.keySet()) {
            assertTrue(StructureRegrowth.tryReplaceWithGhost(world.level, at), "an existing ghost stays");
        }
        // Each ghost keeps exactly the state the player placed, with its half, part and chest type
        // properties.
        parts.forEach((at, state) -> assertEquals(state, ghostAt(at).getOriginalState()));
        // The ghost itself is not counted as player placed; the mark comes back only once the
        // block is restored, as the last assertion checks.
        assertFalse(StructureRegrowth.isPlayerPlaced(world.level, pos));

        world.tick(100);
        // A random tick forced exactly 100 ticks in still leaves the healing block at the door
        // position.
        world.level.getBlockState(pos).randomTick(world.level, pos, world.level.random);
        assertTrue(world.level.getBlockState(pos).getBlock() instanceof HealingStructureBlock, "waits for the delay");
        // Regrowth happens on random ticks, so the loop ticks one at a time until every part is
        // back, capped at 100000 ticks so that a failure ends the loop instead of hanging.
        for (int i = 0; i < 100_000 && !world.stands(parts); i++) {
            world.tick(1);
        }
        assertTrue(world.stands(parts));
        // Restored blocks are marked player placed again, so they can be ghosted the next time
        // they are damaged.
        assertTrue(parts.keySet().stream().allMatch(at -> StructureRegrowth.isPlayerPlaced(world.level, at)));
    }

    @Test
    void refusesBlocksNotPlacedByPlayersLeavesAndNaturalTrees() {
        // Set without the place event, so the planks carry no player-placed mark and are refused.
        world.level.setBlock(pos, Blocks.OAK_PLANKS.defaultBlockState(), 3);
        assertFalse(StructureRegrowth.tryReplaceWithGhost(world.level, pos));

        // Leaves are refused even when a player placed them.
        world.place(pos.offset(1, 0, 0), Blocks.OAK_LEAVES.defaultBlockState());
        assertFalse(StructureRegrowth.tryReplaceWithGhost(world.level, pos.offset(1, 0, 0)));

        // A natural trunk on grass, with a log a player put on top of it.
        BlockPos trunk = new BlockPos(-4, 64, -4);
        world.level.setBlock(trunk, Blocks.OAK_LOG.defaultBlockState(), 3);
        world.place(trunk.above(), Blocks.OAK_LOG.defaultBlockState());
        // Refused although a player placed it, because the log beneath it was set without the
        // event.
        assertFalse(StructureRegrowth.tryReplaceWithGhost(world.level, trunk.above()));

        // A sideways log, or one on a player-built trunk, is building material.
        world.place(trunk.offset(0, 2, 0), Blocks.OAK_LOG.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        // An X-axis log is accepted even though it sits on top of the same natural column.
        assertTrue(StructureRegrowth.tryReplaceWithGhost(world.level, trunk.offset(0, 2, 0)));
        world.place(pos.offset(-1, 0, 0), Blocks.OAK_LOG.defaultBlockState());
        world.place(pos.offset(-1, 1, 0), Blocks.OAK_LOG.defaultBlockState());
        // Both logs in this column are player placed, so the upper one is accepted.
        assertTrue(StructureRegrowth.tryReplaceWithGhost(world.level, pos.offset(-1, 1, 0)));
    }

    @Test
    void ghostSurvivesChunkReloadAndCatchesUpOnLoad() {
        world.tick(1);
        world.place(pos, Blocks.CHEST.defaultBlockState());
        // The chest gets an Items tag with apple = 3, so the ghost must carry block-entity data as
        // well as the state.
        CompoundTag items = new CompoundTag();
        items.putInt("apple", 3);
        CompoundTag data = new CompoundTag();
        data.put("Items", items);
        world.level.getBlockEntity(pos).loadWithComponents(data, world.level.registryAccess());
        StructureRegrowth.tryReplaceWithGhost(world.level, pos);
        BlockState chest = ghostAt(pos).getOriginalState();
        // The second structure at (5, 64, 5) lies in the same chunk 0,0 as pos, so the reloads
        // below affect both.
        Map<BlockPos, BlockState> parts = world.placeDoorBedAndChest(pos.offset(4, 0, 4));
        parts.keySet().forEach(at -> StructureRegrowth.tryReplaceWithGhost(world.level, at));

        // With catch-up off, the 50000 ticks spent unloaded do not count. After reloading and one
        // tick, the chest is still a ghost holding the same state and Items tag.
        Config.COMMON.catchUpGrowth.set(false);
        Map<String, Object> saved = world.level.unloadChunk(0, 0);
        world.tick(50_000);
        world.level.loadChunk(saved);
        world.tick(1);
        assertEquals(chest, ghostAt(pos).getOriginalState());
        assertEquals(items, ghostAt(pos).getOriginalBlockEntityTag().getCompound("Items"));

        Config.COMMON.catchUpGrowth.set(true);
        // With catch-up on, an immediate unload and reload followed by one tick completes every
        // ghost in the chunk, because more than 50000 ticks have passed since they were ghosted.
        world.level.loadChunk(world.level.unloadChunk(0, 0));
        world.tick(1);
        assertEquals(chest, world.level.getBlockState(pos));
        assertTrue(world.stands(parts));
        // The contents come back from the stored tag, and the level's dropped list stays empty, so
        // restoring did not also spill the items.
        assertEquals(items, ((ChestBlockEntity) world.level.getBlockEntity(pos)).getItems());
        assertTrue(world.level.dropped.isEmpty(), "not dropped too");
    }
}
