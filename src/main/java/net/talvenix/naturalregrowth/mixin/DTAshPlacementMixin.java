/*
 * Wraps each setBlockAndUpdate call inside PMWFireBlock.randomTick. When the new state is the ash
 * block and DTIntegration.isNearDTBranch reports a nearby branch, the write is skipped. All other
 * writes go through to the original call unchanged.
 */
package net.talvenix.naturalregrowth.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.protomanly.pmweather.block.ModBlocks;

import net.talvenix.naturalregrowth.compat.dt.DTIntegration;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Skips placing fire ash near DynamicTrees branches. */
@Mixin(targets = "dev.protomanly.pmweather.block.PMWFireBlock", remap = false)
public class DTAshPlacementMixin {

	/**
	 * These search bounds match DTAshCleanupMixin, so placement and cleanup check the same area.
	 */
	private static final int SEARCH_RADIUS = 10;
	private static final int SEARCH_Y_DOWN = 4;
	private static final int SEARCH_Y_UP = 8;

	@WrapOperation(
		method = "randomTick",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/server/level/ServerLevel;setBlockAndUpdate(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z"
		)
	)
	private boolean naturalregrowth$skipAshNearDynamicTrees(
		ServerLevel level, BlockPos pos, BlockState newState, Operation<Boolean> original
	) {
		// Because of short-circuit evaluation, the branch search runs only for ash writes, not for
		// other fire-tick updates.
		if (newState.is(ModBlocks.ASH_BLOCK.get())
			&& DTIntegration.isNearDTBranch(level, pos, SEARCH_RADIUS, SEARCH_Y_DOWN, SEARCH_Y_UP)) {
			// Returning false reports to randomTick that no block was set, the same result an
			// unchanged set would give.
			return false;
		}
		return original.call(level, pos, newState);
	}
}
