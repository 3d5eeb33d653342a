/*
 * Draws a RegrowingStumpBlockEntity by rendering the block state from getMimicState as a single
 * block, using the light and overlay it is given.
 */
package net.talvenix.naturalregrowth.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.talvenix.naturalregrowth.block.entity.RegrowingStumpBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

public class RegrowingStumpRenderer implements BlockEntityRenderer<RegrowingStumpBlockEntity> {

    public RegrowingStumpRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(RegrowingStumpBlockEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState mimicState = entity.getMimicState();

        // Push and pop keep any transform applied while rendering from leaking into later
        // renderers.
        poseStack.pushPose();
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(mimicState, poseStack, bufferSource, packedLight, packedOverlay);
        poseStack.popPose();
    }

    @Override
    public int getViewDistance() {
        // Keeps the stump drawn up to 512 blocks away, instead of the default 64.
        return 512;
    }
}
