/*
 * Checks the client side of the fire-branch blocks and the regrowing stump. The mod's generated
 * pack, taken from ModLoader.PACKS, must hold exactly one blockstate file per tree family and fire
 * kind, and nothing for server data. The baked model table must give every state of every
 * smoldering, charred and rotted branch the same model as the first block of its kind. The stump's
 * block entity renderer must draw the state loaded from its MimicState tag.
 */
package net.talvenix.naturalregrowth.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dtteam.dynamictrees.tree.family.Family;
import com.mojang.blaze3d.vertex.PoseStack;

import net.talvenix.naturalregrowth.ModBlocks;
import net.talvenix.naturalregrowth.TestWorld;
import net.talvenix.naturalregrowth.block.entity.RegrowingStumpBlockEntity;
import net.talvenix.naturalregrowth.compat.dt.fire.DTFireBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * Built mainly for its side effect of loading the mod; only the stump test uses its level.
     */
    private final TestWorld world = new TestWorld();

    /**
     * Reads the whole resource as UTF-8; try-with-resources closes the stream even when reading
     * throws.
     */
    private static String read(IoSupplier<InputStream> resource) throws Exception {
        try (InputStream in = resource.get()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * listResources reports each match through the callback, so an empty map means nothing was
     * found under that type, namespace and path.
     */
    private static Map<ResourceLocation, IoSupplier<InputStream>> list(PackResources pack, PackType type, String namespace, String path) {
        Map<ResourceLocation, IoSupplier<InputStream>> listed = new HashMap<>();
        pack.listResources(type, namespace, path, listed::put);
        return listed;
    }

    @Test
    void generatedPackListsFireBranchBlockstatesToClientResourcesOnly() throws Exception {
        // The generated pack is registered for client resources only, as one single pack.
        assertEquals(List.of(), ModLoader.PACKS.get(PackType.SERVER_DATA));
        List<Pack> packs = ModLoader.PACKS.get(PackType.CLIENT_RESOURCES);
        assertEquals(1, packs.size());
        PackResources pack = packs.get(0).open();
        Map<ResourceLocation, IoSupplier<InputStream>> listed = list(pack, PackType.CLIENT_RESOURCES, "naturalregrowth", "blockstates");
        // Each expected file is removed from the listing as it is checked. For oak and smoldering,
        // the location is naturalregrowth:blockstates/oak_smoldering_branch.json, and its single
        // variant with the empty key covers every state and points at block/smoldering_branch. A
        // missing file makes remove return null, and read then fails. The families come from the
        // smoldering map, and the same families are expected for charred and rotted.
        for (String kind : List.of("smoldering", "charred", "rotted")) {
            for (Family family : DTFireBlocks.SMOLDERING_BRANCHES.keySet()) {
                assertEquals("{\"variants\":{\"\":{\"model\":\"naturalregrowth:block/" + kind + "_branch\"}}}",
                        read(listed.remove(ResourceLocation.fromNamespaceAndPath("naturalregrowth",
                                "blockstates/" + family.getRegistryName().getPath() + "_" + kind + "_branch.json"))));
            }
        }
        // Whatever is left after the removals is an extra blockstate, so the listing must now be
        // empty.
        assertEquals(Map.of(), listed);
        // The pack must add nothing under server data, nothing in the dynamictrees namespace and
        // no models of its own.
        assertEquals(Map.of(), list(pack, PackType.SERVER_DATA, "naturalregrowth", "blockstates"));
        assertEquals(Map.of(), list(pack, PackType.CLIENT_RESOURCES, "dynamictrees", "blockstates"));
        assertEquals(Map.of(), list(pack, PackType.CLIENT_RESOURCES, "naturalregrowth", "models"));
    }

    @Test
    void everyFireBranchStateUsesItsFamilyTemplateModel() {
        // One group per fire kind; List.copyOf takes each map's values as an indexable list, so
        // the first block can serve as the reference.
        for (List<? extends Block> blocks : List.of(List.copyOf(DTFireBlocks.SMOLDERING_BRANCHES.values()),
                List.copyOf(DTFireBlocks.CHARRED_BRANCHES.values()), List.copyOf(DTFireBlocks.ROTTED_BRANCHES.values()))) {
            // The model baked for the first block's default state is the reference; every possible
            // state of every block in the group, whatever its family or radius, must resolve to an
            // equal model.
            BakedModel template = ModLoader.MODELS.get(BlockModelShaper.stateToModelLocation(blocks.get(0).defaultBlockState()));
            for (Block block : blocks) {
                for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                    assertEquals(template, ModLoader.MODELS.get(BlockModelShaper.stateToModelLocation(state)));
                }
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void regrowingStumpRendersItsMimickedState() {
        BlockPos pos = new BlockPos(0, 64, 0);
        // The stump is set first so that its block entity exists, and then a Z-axis oak log is
        // loaded into it as MimicState.
        world.level.setBlock(pos, ModBlocks.REGROWING_STUMP.get().defaultBlockState(), 3);
        BlockState mimic = Blocks.OAK_LOG.defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.Z);
        CompoundTag tag = new CompoundTag();
        tag.put("MimicState", NbtUtils.writeBlockState(mimic));
        RegrowingStumpBlockEntity stump = (RegrowingStumpBlockEntity) world.level.getBlockEntity(pos);
        stump.loadWithComponents(tag, world.level.registryAccess());

        // Looks up the renderer provider registered for the stump's block entity type and creates
        // a renderer with an empty context; this cast is what the unchecked suppression covers.
        BlockEntityRenderer<RegrowingStumpBlockEntity> renderer = ((BlockEntityRendererProvider<RegrowingStumpBlockEntity>)
                Minecraft.getInstance().getBlockEntityRenderers().get(ModBlocks.REGROWING_STUMP_BE.get()))
                .create(new BlockEntityRendererProvider.Context());
        // Renders with partial tick 0, an empty buffer source, and light and overlay of 0.
        renderer.render(stump, 0f, new PoseStack(), new net.minecraft.client.renderer.MultiBufferSource() { }, 0, 0);
        List<BlockState> drawn = Minecraft.getInstance().getBlockRenderer().getDrawn();
        // Only the last drawn state is compared, which is the one this render call added.
        assertEquals(mimic, drawn.get(drawn.size() - 1));
    }
}
