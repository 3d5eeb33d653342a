// Stand-in, not Minecraft: a game version.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public interface WorldVersion {
    int getPackVersion(PackType packType);
}
