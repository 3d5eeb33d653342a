// Stand-in, not Minecraft: the server's player list settings.
package net.minecraft.server.players;

public class PlayerList {
    public int getViewDistance() {
        return 10;
    }
}
