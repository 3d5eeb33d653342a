/*
 * Builds the world the tests below start from. The constructor loads the mod through ModLoader and
 * sets the shared regrowth config values. It clears the reinforcement-manager map, then creates a
 * server level with one player above a 16 by 16 grass floor. Tests drive it through three methods:
 * place, which sets a block and posts the placement event; tick, which advances the level; and
 * run, which dispatches a command and appends each feedback message to feedback. stands checks the
 * level against a part map such as the one placeDoorBedAndChest returns.
 */
package net.talvenix.naturalregrowth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dev.protomanly.pmweather.event.GameBusEvents;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** A fresh level with one player on the mod booted once, as the loader does, and the config at its defaults. */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    /**
     * Gets the text of every message sent to the command source built in run, in arrival order;
     * nothing here clears it, so it grows across calls.
     */
    public final List<String> feedback = new ArrayList<>();

    public TestWorld() {
        // Defaults to a new server and the overworld.
        this(null, Level.OVERWORLD);
    }

    /** A level of the given dimension on the given server, or on a new one. */
    public TestWorld(MinecraftServer on, ResourceKey<Level> dimension) {
        try {
            // The mod's content has to be registered before any block or config value below is
            // used; a checked failure is rethrown unchecked, so this constructor declares no
            // exception and can run in field initializers.
            ModLoader.load(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Config.COMMON is static and shared between worlds, so each value is set again here;
        // otherwise a test that turned catchUpGrowth or enableFireRegrowth off would leak into the
        // next one. The tests' tick counts are measured against the two 100-tick delays.
        Config.Common c = Config.COMMON;
        c.enableStructureRegrowth.set(true);
        c.structureRegrowthDelay.set(100);
        c.structureRegrowthChance.set(1.0);
        c.catchUpGrowth.set(true);
        c.enableFireRegrowth.set(true);
        c.fireRegrowthDelay.set(100);
        // The map is static and keyed by dimension; clearing it keeps an entry put there by one
        // test, such as the overworld manager in DTWildfireTest, from reaching the next world.
        GameBusEvents.REINFORCEMENTMANAGERS.clear();
        // Passing an existing server lets a second dimension share it, as the nether scan test
        // does.
        server = on != null ? on : new MinecraftServer();
        level = new ServerLevel(server, dimension, 42L);
        player = new ServerPlayer(level, new BlockPos(0, 64, 0));
        level.addNewPlayer(player);
        // Grass fills y 63 for x and z from -8 to 7, so blocks placed at y 64 in that area stand
        // on soil.
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            }
        }
    }

    /** The player places a block; PMWeather marks it player placed. */
    public void place(BlockPos pos, BlockState state) {
        // Flag 3 updates neighbours and sends the change to clients; the event is posted after the
        // block is set, so listeners find it already in the level.
        level.setBlock(pos, state, 3);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
    }

    /** The player places a door at the position, a bed east of it and a double chest with bread south of it; gives each part. */
    public Map<BlockPos, BlockState> placeDoorBedAndChest(BlockPos at) {
        BlockState door = Blocks.OAK_DOOR.defaultBlockState();
        BlockState chest = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT);
        // Door lower half at the position and upper half above it; bed foot two blocks east with
        // its head one block north of the foot; chest left half two blocks south and right half
        // one block east of that. Map.of has no fixed iteration order, so the parts are placed in
        // no set order.
        Map<BlockPos, BlockState> parts = Map.of(at, door, at.above(), door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER),
                at.offset(2, 0, 0), Blocks.RED_BED.defaultBlockState(),
                at.offset(2, 0, -1), Blocks.RED_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD),
                at.offset(0, 0, 2), chest, at.offset(1, 0, 2), chest.setValue(ChestBlock.TYPE, ChestType.RIGHT));
        parts.forEach(this::place);
        ((ChestBlockEntity) level.getBlockEntity(at.offset(1, 0, 2))).getItems().putInt("bread", 5);
        return parts;
    }

    public boolean stands(Map<BlockPos, BlockState> parts) {
        // Block states are canonical instances, so identity comparison is enough; the result is
        // true only if every listed position holds its exact state, and true for an empty map.
        return parts.entrySet().stream().allMatch(part -> level.getBlockState(part.getKey()) == part.getValue());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    public int run(String command) throws Exception {
        // Permission level 2, positioned above the origin block. The result is the dispatcher's
        // return value, and parse or execution errors propagate as exceptions.
        CommandSourceStack source = new CommandSourceStack(level, new Vec3(0.5, 64, 0.5), 2, c -> feedback.add(c.getString()));
        return server.getCommands().getDispatcher().execute(command, source);
    }
}
