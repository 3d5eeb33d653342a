// Stand-in, not Minecraft: a pack in a repository, made from its metadata.
package net.minecraft.server.packs.repository;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
    }

    /**
     * Only description and format are read here, with no compatibility check or overlays, and
     * exceptions while reading propagate, where Minecraft logs them and returns null.
     */
    @Nullable
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType packType,
                                         PackSelectionConfig selectionConfig) {
        PackMetadataSection section;
        try (PackResources primary = resources.openPrimary(location)) {
            section = primary.getMetadataSection(PackMetadataSection.TYPE);
        }
        return section == null ? null : new Pack(location, resources, new Metadata(section.description(), section.packFormat()));
    }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }

    public record Metadata(Component description, int packFormat) {
    }

    public enum Position {
        TOP, BOTTOM
    }
}
