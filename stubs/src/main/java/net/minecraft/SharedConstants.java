// Stand-in, not Minecraft: the running version.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public final class SharedConstants {

    public static WorldVersion getCurrentVersion() {
        return type -> type == PackType.CLIENT_RESOURCES ? 34 : 48;
    }
}
