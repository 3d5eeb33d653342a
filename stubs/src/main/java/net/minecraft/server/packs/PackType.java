// Stand-in, not Minecraft: resource packs or data packs.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
