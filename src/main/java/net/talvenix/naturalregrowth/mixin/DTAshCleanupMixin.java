/*
 * Removes PMWeather's ash block at three points in ColoredFallingCharredBlock's life when
 * DTIntegration.isNearDTBranch reports true for the search bounds below. The hooks fire when the
 * block is placed, after a falling block breaks on landing, and when resting ash ticks. The
 * placement and tick hooks cancel the original method once they remove the block. The post-fall
 * hook runs at TAIL, so it only clears whatever the original left at the position.
 */
package net.talvenix.naturalregrowth.mixin;

import dev.protomanly.pmweather.block.ColoredFallingCharredBlock;
import dev.protomanly.pmweather.block.ModBlocks;

import net.talvenix.naturalregrowth.compat.dt.DTIntegration;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Removes PMWeather ash ({@code ColoredFallingCharredBlock}) that ends up near DynamicTrees branches.
 */
@Mixin(targets = "dev.protomanly.pmweather.block.ColoredFallingCharredBlock", remap = false)
public class DTAshCleanupMixin {

	/**
	 * These are the horizontal radius and the downward and upward extents passed to
	 * isNearDTBranch, and they match the values in DTAshPlacementMixin.
	 */
	private static final int SEARCH_RADIUS = 10;
	private static final int SEARCH_Y_DOWN = 4;
	private static final int SEARCH_Y_UP = 8;

	@Inject(method = "onPlace", at = @At("HEAD"), cancellable = true)
	private void naturalregrowth$suppressAshOnPlace(
		BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved, CallbackInfo ci
	) {
		// On the client, or in a non-server level, the hook returns without changing anything.
		if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;
		// Other blocks that share this class are not the ash block and pass through untouched.
		if (!naturalregrowth$isAsh(state)) return;

		if (DTIntegration.isNearDTBranch(serverLevel, pos, SEARCH_RADIUS, SEARCH_Y_DOWN, SEARCH_Y_UP)) {
			level.removeBlock(pos, false);
			// Cancelling keeps the original onPlace logic from running for a block that has
			// already been removed.
			ci.cancel();
		}
	}

	@Inject(method = "onBrokenAfterFall", at = @At("TAIL"))
	private void naturalregrowth$clearAshAfterFall(Level level, BlockPos pos, FallingBlockEntity fallingBlock, CallbackInfo ci) {
		if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;
		// The hook reads the world state at pos rather than the falling entity's state, because
		// whatever the original left there is what gets checked.
		if (!naturalregrowth$isAsh(level.getBlockState(pos))) return;

		if (DTIntegration.isNearDTBranch(serverLevel, pos, SEARCH_RADIUS, SEARCH_Y_DOWN, SEARCH_Y_UP)) {
			level.removeBlock(pos, false);
		}
	}

	/** Clears resting (non-falling) ash near DynamicTrees branches when it ticks. */
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void naturalregrowth$clearAshOnTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
		if (!naturalregrowth$isAsh(state)) return;

		BlockState below = level.getBlockState(pos.below());
		// Ash that still has free space below is left alone so it can fall. Only ash resting on
		// something is cleared here.
		if (ColoredFallingCharredBlock.isFree(below)) return;

		if (DTIntegration.isNearDTBranch(level, pos, SEARCH_RADIUS, SEARCH_Y_DOWN, SEARCH_Y_UP)) {
			level.removeBlock(pos, false);
			ci.cancel();
		}
	}

	/**
	 * Because this compares against the registered ash block, it must not run before registry
	 * objects are available.
	 */
	private static boolean naturalregrowth$isAsh(BlockState state) {
		return state.is(ModBlocks.ASH_BLOCK.get());
	}
}
