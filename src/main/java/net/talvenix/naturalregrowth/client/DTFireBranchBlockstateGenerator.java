/*
 * During client pack discovery, adds a built-in resource pack that is required and fixed at the
 * bottom of the pack list, with every file made in memory. For every smoldering, charred and
 * rotted fire branch block in DTFireBlocks, it lists and serves a blockstate JSON with a single
 * variant that points to one shared model per stage. getResource checks the requested path against
 * a pattern and picks the stage from the file suffix, and listResources calls getResource for each
 * registered block so that listing and lookup return the same content. The three JSON byte arrays
 * are built once, when the class loads.
 */
package net.talvenix.naturalregrowth.client;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import net.talvenix.naturalregrowth.compat.dt.DTLoader;
import net.talvenix.naturalregrowth.compat.dt.fire.DTFireBlocks;
import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Generates DT fire branch blockstates at client startup so DT fire branches use normal
 * block models instead of missing-model outlines.
 */
@EventBusSubscriber(modid = "naturalregrowth", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DTFireBranchBlockstateGenerator {
    /**
     * Requires a non-empty prefix before the stage name: "blockstates/oak_charred_branch.json"
     * matches, but "blockstates/charred_branch.json" does not.
     */
    private static final Pattern FIRE_BRANCH_BLOCKSTATE = Pattern.compile(
            "^blockstates/.+_(smoldering|charred|rotted)_branch\\.json$"
    );

    /**
     * Built once and shared by every stream that getResource opens.
     */
    private static final byte[] SMOLDERING_JSON = jsonBytes("naturalregrowth:block/smoldering_branch");
    private static final byte[] CHARRED_JSON = jsonBytes("naturalregrowth:block/charred_branch");
    private static final byte[] ROTTED_JSON = jsonBytes("naturalregrowth:block/rotted_branch");

    private DTFireBranchBlockstateGenerator() {}

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // Server data packs are left alone, because only client resources hold blockstates.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }

        PackLocationInfo locationInfo = new PackLocationInfo(
                "naturalregrowth/generated_fire_branch_blockstates",
                Component.literal("Natural Regrowth Generated Fire Branch Blockstates"),
                PackSource.BUILT_IN,
                Optional.empty()
        );

        // Uses the running game's resource pack version so that the generated pack is never
        // flagged as incompatible.
        int packVersion = SharedConstants.getCurrentVersion().getPackVersion(PackType.CLIENT_RESOURCES);
        PackMetadataSection packMeta = new PackMetadataSection(
                Component.literal("Generated DT fire-branch blockstates"),
                packVersion
        );

        // openPrimary and openFull both return a fresh in-memory pack that shares packMeta, and
        // openFull ignores the metadata argument it is given.
        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo id) {
                return new GeneratedFireBranchPack(id, packMeta);
            }

            @Override
            public PackResources openFull(PackLocationInfo id, Pack.Metadata info) {
                return openPrimary(id);
            }
        };

        // readMetaAndCreate reads the "pack" section through openPrimary and returns null if it
        // cannot, in which case no pack is added.
        Pack pack = Pack.readMetaAndCreate(
                locationInfo,
                supplier,
                PackType.CLIENT_RESOURCES,
                new PackSelectionConfig(true, Pack.Position.BOTTOM, true)
        );
        if (pack != null) {
            event.addRepositorySource(consumer -> consumer.accept(pack));
        }
    }

    /**
     * A variant with the empty key "" applies to every block state, so one model covers all
     * properties of a branch block.
     */
    private static byte[] jsonBytes(String model) {
        String json = "{\"variants\":{\"\":{\"model\":\"" + model + "\"}}}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static final class GeneratedFireBranchPack extends AbstractPackResources {
        private final PackMetadataSection packMeta;

        private GeneratedFireBranchPack(PackLocationInfo location, PackMetadataSection packMeta) {
            super(location);
            this.packMeta = packMeta;
        }

        @Override
        @Nullable
        public <T> T getMetadataSection(MetadataSectionSerializer<T> deserializer) {
            // Only the "pack" section is answered; any other metadata section comes back as
            // absent.
            if (deserializer.getMetadataSectionName().equals("pack")) {
                return (T) this.packMeta;
            }
            return null;
        }

        @Override
        @Nullable
        public IoSupplier<InputStream> getRootResource(String... elements) {
            // The pack has no root files, such as an icon.
            return null;
        }

        @Override
        @Nullable
        public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location) {
            // Requests for other namespaces or for server data fall through to other packs.
            if (packType != PackType.CLIENT_RESOURCES || !"naturalregrowth".equals(location.getNamespace())) {
                return null;
            }

            String path = location.getPath();
            if (!FIRE_BRANCH_BLOCKSTATE.matcher(path).matches()) {
                return null;
            }

            byte[] bytes;
            // The pattern match above already limits the path to one of these three suffixes.
            if (path.endsWith("_smoldering_branch.json")) {
                bytes = SMOLDERING_JSON;
            } else if (path.endsWith("_charred_branch.json")) {
                bytes = CHARRED_JSON;
            } else if (path.endsWith("_rotted_branch.json")) {
                bytes = ROTTED_JSON;
            } else {
                return null;
            }

            // Each call opens a new stream over the shared array, so many reads can happen without
            // any copying or closing concerns.
            return () -> new ByteArrayInputStream(bytes);
        }

        @Override
        public void listResources(PackType packType, String namespace, String path, PackResources.ResourceOutput resourceOutput) {
            // The model loader finds blockstates only by listing, so each registered fire branch's
            // blockstate is listed with the content getResource serves.
            if (packType != PackType.CLIENT_RESOURCES || !"naturalregrowth".equals(namespace) || !"blockstates".equals(path)
                    || !DTLoader.isLoaded()) {
                return;
            }
            // Only the block's registry path is used, and it is always placed under the
            // "naturalregrowth" namespace: a block with path "oak_charred_branch" is listed as
            // naturalregrowth:blockstates/oak_charred_branch.json.
            for (Map<?, ? extends Block> branches : List.of(DTFireBlocks.SMOLDERING_BRANCHES, DTFireBlocks.CHARRED_BRANCHES, DTFireBlocks.ROTTED_BRANCHES)) {
                for (Block block : branches.values()) {
                    ResourceLocation location = ResourceLocation.fromNamespaceAndPath("naturalregrowth",
                            "blockstates/" + block.builtInRegistryHolder().key().location().getPath() + ".json");
                    resourceOutput.accept(location, getResource(packType, location));
                }
            }
        }

        @Override
        public Set<String> getNamespaces(PackType type) {
            // Declaring only this namespace keeps lookups for any other namespace out of this
            // pack.
            return type == PackType.CLIENT_RESOURCES ? Set.of("naturalregrowth") : Set.of();
        }

        /**
         * Nothing to release, because all the data is held in static arrays.
         */
        @Override
        public void close() {
        }
    }
}
