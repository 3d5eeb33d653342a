// Stand-in, not Minecraft: the running version.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public final class SharedConstants {

    /** Pack formats of 1.21.1: 34 for resource packs, 48 for data packs. */
    public static WorldVersion getCurrentVersion() {
        return type -> type == PackType.CLIENT_RESOURCES ? 34 : 48;
    }
}
