package net.talvenix.naturalregrowth;

import java.util.ArrayList;
import java.util.List;

import dev.protomanly.pmweather.event.GameBusEvents;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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
    public final List<String> feedback = new ArrayList<>();

    public TestWorld() {
        try {
            ModLoader.load(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Config.Common c = Config.COMMON;
        c.enableStructureRegrowth.set(true);
        c.structureRegrowthDelay.set(100);
        c.structureRegrowthChance.set(1.0);
        c.catchUpGrowth.set(true);
        c.enableFireRegrowth.set(true);
        c.fireRegrowthDelay.set(100);
        GameBusEvents.REINFORCEMENTMANAGERS.clear();
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD, 42L);
        player = new ServerPlayer(level, new BlockPos(0, 64, 0));
        level.addNewPlayer(player);
        for (int x = -8; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            }
        }
    }

    /** The player places a block; PMWeather marks it player placed. */
    public void place(BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    public int run(String command) throws Exception {
        CommandSourceStack source = new CommandSourceStack(level, new Vec3(0.5, 64, 0.5), 2, c -> feedback.add(c.getString()));
        return server.getCommands().getDispatcher().execute(command, source);
    }
}
