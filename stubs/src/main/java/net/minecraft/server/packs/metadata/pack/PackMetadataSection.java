// Stand-in, not Minecraft: the "pack" metadata section.
package net.minecraft.server.packs.metadata.pack;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record PackMetadataSection(Component description, int packFormat) {
    /**
     * Only the section name is given here; Minecraft's serializer also parses the section's JSON.
     */
    public static final MetadataSectionSerializer<PackMetadataSection> TYPE = () -> "pack";
}
