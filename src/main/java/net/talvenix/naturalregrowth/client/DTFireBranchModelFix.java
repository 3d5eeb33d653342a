/*
 * After models are baked, if DT support is loaded and smoldering branches exist, picks one baked
 * model per fire stage and writes it over the model entry of every state of every branch block in
 * that stage. findTemplate prefers the oak branch's default-state model and otherwise takes the
 * first branch whose default state has a baked model. If no template is found for a stage, that
 * stage's entries are left as they were.
 */
package net.talvenix.naturalregrowth.client;

import java.util.Map;

import net.talvenix.naturalregrowth.compat.dt.DTLoader;
import net.talvenix.naturalregrowth.compat.dt.fire.DTFireBlocks;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side: assigns one baked template model to every state of the DT fire branch
 * blocks, so dynamic DT fire placements do not render as missing-model outlines.
 */
@EventBusSubscriber(modid = "naturalregrowth", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DTFireBranchModelFix {
    /**
     * Matched against each branch block's registry key to choose the preferred template for its
     * stage.
     */
    private static final ResourceLocation OAK_SMOLDERING =
            ResourceLocation.fromNamespaceAndPath("naturalregrowth", "oak_smoldering_branch");
    private static final ResourceLocation OAK_CHARRED =
            ResourceLocation.fromNamespaceAndPath("naturalregrowth", "oak_charred_branch");
    private static final ResourceLocation OAK_ROTTED =
            ResourceLocation.fromNamespaceAndPath("naturalregrowth", "oak_rotted_branch");

    private DTFireBranchModelFix() {}

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Only the smoldering map is checked here; if the charred or rotted maps are empty, their
        // calls below just find nothing.
        if (!DTLoader.isLoaded() || DTFireBlocks.SMOLDERING_BRANCHES.isEmpty()) {
            return;
        }

        Map<ModelResourceLocation, BakedModel> models = event.getModels();

        BakedModel smoldering = findTemplate(models, OAK_SMOLDERING, DTFireBlocks.SMOLDERING_BRANCHES.values());
        BakedModel charred = findTemplate(models, OAK_CHARRED, DTFireBlocks.CHARRED_BRANCHES.values());
        BakedModel rotted = findTemplate(models, OAK_ROTTED, DTFireBlocks.ROTTED_BRANCHES.values());

        if (smoldering != null) {
            applyAll(models, DTFireBlocks.SMOLDERING_BRANCHES.values(), smoldering);
        }
        if (charred != null) {
            applyAll(models, DTFireBlocks.CHARRED_BRANCHES.values(), charred);
        }
        if (rotted != null) {
            applyAll(models, DTFireBlocks.ROTTED_BRANCHES.values(), rotted);
        }
    }

    @Nullable
    private static BakedModel findTemplate(
            Map<ModelResourceLocation, BakedModel> models,
            ResourceLocation preferredBlockId,
            Iterable<? extends Block> fallbackBlocks
    ) {
        // First pass looks only at the preferred block, and it is skipped if that block has no
        // baked default model.
        for (Block block : fallbackBlocks) {
            if (block.builtInRegistryHolder().key().location().equals(preferredBlockId)) {
                BakedModel model = models.get(BlockModelShaper.stateToModelLocation(block.defaultBlockState()));
                if (model != null) {
                    return model;
                }
            }
        }

        // Fallback pass: which block wins depends on the iteration order of the map values.
        for (Block block : fallbackBlocks) {
            BakedModel model = models.get(BlockModelShaper.stateToModelLocation(block.defaultBlockState()));
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    private static void applyAll(
            Map<ModelResourceLocation, BakedModel> models,
            Iterable<? extends Block> blocks,
            BakedModel template
    ) {
        for (Block block : blocks) {
            // Covers every combination of properties: a block with 8 states gets 8 entries that
            // all point to the same template.
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                models.put(BlockModelShaper.stateToModelLocation(state), template);
            }
        }
    }
}
