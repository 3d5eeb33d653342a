/*
 * Runs the mod in a hand-built single-player world. It loads the mod, lays a 17 by 17 grass floor
 * and builds a plank hut, posting a placement event for each block. It then passes every hut
 * position through the mod's fire hook and clears to air each one whose callback is left
 * uncancelled. After printing the ruins it reads command lines from standard input until end of
 * input, runs each through the server's dispatcher from the player's spot, ticks the level twenty
 * times and prints both wall layers again. buildHut returns the positions the burn loop visits,
 * and show reads the same 5 by 5 area.
 */
package net.talvenix.naturalregrowth.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.talvenix.naturalregrowth.mixin.DTBurnMixin;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays the host's part in single player: boots the mod, builds a hut, lets a wildfire burn it down, then
 * runs each command typed on standard input and shows what stands where the hut was.
 */
public final class HutFireExample {
    /**
     * Y of the grass floor; the hut's two wall layers sit at GROUND + 1 and GROUND + 2, that is 64
     * and 65, which show also prints.
     */
    private static final int GROUND = 63;

    private HutFireExample() {
    }

    public static void main(String[] args) throws Exception {
        // The mod is loaded before any world exists, so its blocks, config and event subscribers
        // are in place when the hut's placement events are posted.
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD, 1L);
        ServerPlayer player = new ServerPlayer(level, new BlockPos(0, GROUND + 1, 4));
        level.addNewPlayer(player);
        // Grass from -8 to 8 on both axes gives a 17 by 17 floor, wider than the 5 by 5 hut.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBlock(new BlockPos(x, GROUND, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            }
        }

        // The returned list holds all 32 wall positions, door halves included, in placement order;
        // the burn loop below walks it.
        List<BlockPos> hut = buildHut(level, player);
        System.out.println("The player built a hut:");
        show(level);

        // PMWeather's fire reaches each block through setBurningBase, whose head the mod's mixin hooks.
        DTBurnMixin ignition = new DTBurnMixin() {
        };
        // Each position gets its own cancellable callback, as a real call into the hooked method
        // would. When the hook cancels it, the block stays as the hook left it; otherwise it is
        // cleared to air here.
        for (BlockPos pos : hut) {
            CallbackInfo ci = new CallbackInfo("setBurningBase", true);
            // The state is read before anything changes, so the hook sees the plank or door half
            // the player placed.
            ignition.naturalregrowth$interceptDTBranchBurn(Blocks.FIRE, level.getBlockState(pos), pos, level, ci);
            if (!ci.isCancelled()) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
        }
        System.out.println("A wildfire burned it down:");
        show(level);

        // Permission level 4 passes the commands' level-2 check, and the position floors to block
        // (0, 64, 4), the centre radius commands count from.
        CommandSourceStack source = new CommandSourceStack(level, new Vec3(0.5, GROUND + 1, 4.5), 4,
                message -> System.out.println(message.getString()));
        System.out.println("Type commands such as: naturalregrowth structures heal 16");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until readLine returns null at end of input; blank lines are skipped without
        // ticking or printing.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // A leading slash, as typed in chat, is stripped because the dispatcher takes the
                // bare command; a syntax error such as radius 0 is printed and the loop goes on.
                server.getCommands().getDispatcher().execute(line.startsWith("/") ? line.substring(1) : line, source);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
            // Twenty level ticks after each command let ticking blocks act before the layers are
            // printed.
            for (int i = 0; i < 20; i++) {
                level.tick();
            }
            show(level);
        }
    }

    /** Plank walls two high around a 5x5 floor, with an oak door in the south wall. */
    private static List<BlockPos> buildHut(ServerLevel level, ServerPlayer player) {
        List<BlockPos> placed = new ArrayList<>();
        BlockState door = Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.FACING, Direction.SOUTH);
        // Only ring cells pass the filter below: a cell is kept when x or z is ±2, giving 16 per
        // layer and 32 over both layers.
        for (int y = GROUND + 1; y <= GROUND + 2; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) != 2 && Math.abs(z) != 2) {
                        continue;
                    }
                    BlockPos pos = new BlockPos(x, y, z);
                    // The door takes the middle of the z = 2 wall, its lower half on the first
                    // layer and its upper half on the second.
                    BlockState state = x == 0 && z == 2
                            ? door.setValue(DoorBlock.HALF, y == GROUND + 1 ? DoubleBlockHalf.LOWER : DoubleBlockHalf.UPPER)
                            : Blocks.OAK_PLANKS.defaultBlockState();
                    level.setBlock(pos, state, 3);
                    // The event names the player as placer, so the mod's listeners see each block
                    // as placed by a player.
                    NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
                    placed.add(pos);
                }
            }
        }
        return placed;
    }

    /** Each wall layer seen from above: # planks, D door, . air. */
    private static void show(ServerLevel level) {
        // Each layer prints as one line of five groups, one per z from -2 to 2, each spelling x
        // from -2 to 2, so the intact first layer reads ##### #...# #...# #...# ##D##; any other
        // block shows as ?.
        for (int y = GROUND + 1; y <= GROUND + 2; y++) {
            StringBuilder row = new StringBuilder("  y=" + y + ":");
            for (int z = -2; z <= 2; z++) {
                row.append(' ');
                for (int x = -2; x <= 2; x++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    row.append(state.is(Blocks.OAK_PLANKS) ? '#' : state.is(Blocks.OAK_DOOR) ? 'D' : state.isAir() ? '.' : '?');
                }
            }
            System.out.println(row);
        }
    }
}
