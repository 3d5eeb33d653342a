// Stand-in, not Minecraft: the files of a pack.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    @Nullable
    IoSupplier<InputStream> getRootResource(String... elements);

    @Nullable
    IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location);

    void listResources(PackType packType, String namespace, String path, ResourceOutput resourceOutput);

    Set<String> getNamespaces(PackType type);

    /**
     * Unlike Minecraft's, this declares no IOException, so implementations here cannot throw it as
     * a checked exception.
     */
    @Nullable
    <T> T getMetadataSection(MetadataSectionSerializer<T> deserializer);

    PackLocationInfo location();

    @Override
    void close();

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
