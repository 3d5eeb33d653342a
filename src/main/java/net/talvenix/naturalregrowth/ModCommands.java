/*
 * Builds the /naturalregrowth command tree when the game asks for commands. structures heal and
 * structures ready are always present; dt grow and dt ready appear only with Dynamic Trees loaded.
 * Every leaf takes a radius of at least 1 and hands the level, the block containing the source's
 * position and the radius to one action. It then reports and returns the count the action gives
 * back.
 */
package net.talvenix.naturalregrowth;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.talvenix.naturalregrowth.compat.StructureFireCleanup;
import net.talvenix.naturalregrowth.compat.dt.DTCommands;
import net.talvenix.naturalregrowth.compat.dt.DTLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Operator commands running the radius helpers around the source's block position.
 */
@EventBusSubscriber(modid = "naturalregrowth")
public final class ModCommands {
    private ModCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Permission level 2 is checked once at the root, so it guards every subcommand.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("naturalregrowth")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("structures")
                        .then(Commands.literal("heal").then(radius(StructureFireCleanup::forceHealInRadius, "Healed %d structure blocks")))
                        .then(Commands.literal("ready").then(radius(StructureFireCleanup::makeReadyInRadius, "Made %d structure blocks ready"))));
        // Without Dynamic Trees the dt words are not part of the tree and fail to parse.
        if (DTLoader.isLoaded()) {
            root.then(Commands.literal("dt")
                    .then(Commands.literal("grow").then(radius(DTCommands::growInRadius, "Regrew %d doomed soil blocks")))
                    .then(Commands.literal("ready").then(radius(DTCommands::makeReadyInRadius, "Made %d doomed soil blocks ready"))));
        }
        event.getDispatcher().register(root);
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Integer> radius(RadiusAction action, String message) {
        // The minimum of 1 makes the parser reject 0 or less with a syntax error before any action
        // runs.
        return Commands.argument("radius", IntegerArgumentType.integer(1)).executes(context -> {
            CommandSourceStack source = context.getSource();
            // BlockPos.containing floors each coordinate, so a source at (0.5, 64, 4.5) centres on
            // block (0, 64, 4).
            int count = action.run(source.getLevel(), BlockPos.containing(source.getPosition()),
                    IntegerArgumentType.getInteger(context, "radius"));
            // The count fills %d, giving e.g. "Healed 5 structure blocks"; true also broadcasts it
            // to other operators.
            source.sendSuccess(() -> Component.literal(String.format(message, count)), true);
            // The count becomes the command's result, which the dispatcher returns to its caller.
            return count;
        });
    }

    /**
     * Shape shared by the four helpers, each matched by method reference.
     */
    @FunctionalInterface
    private interface RadiusAction {
        int run(ServerLevel level, BlockPos center, int radius);
    }
}
