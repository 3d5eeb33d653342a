// Stand-in, not Minecraft: who runs a command, where, and where feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final Consumer<Component> feedback;

    public CommandSourceStack(ServerLevel level, Vec3 position, int permissionLevel, Consumer<Component> feedback) {
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.feedback = feedback;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * allowLogging is ignored here; in Minecraft it decides whether the message is also broadcast
     * to server operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        feedback.accept(message.get());
    }
}
