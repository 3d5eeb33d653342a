/*
 * Injects at the head of PMWeather's default setBurningBase, so every block using that interface
 * method passes through here. It first records the target for structure regrowth. It then takes
 * over burning for DynamicTrees branches. A branch that is already smoldering only receives
 * wildfire damage. Any other branch is damaged and then becomes its family's smoldering variant,
 * or is removed when the family has none. Charred and rotted branches are left in place. Targets
 * that are not branches fall through to the original method.
 */
package net.talvenix.naturalregrowth.mixin;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.tree.family.Family;

import net.talvenix.naturalregrowth.compat.StructureRegrowth;
import net.talvenix.naturalregrowth.compat.dt.DTIntegration;
import net.talvenix.naturalregrowth.compat.dt.fire.CharredBranchBlock;
import net.talvenix.naturalregrowth.compat.dt.fire.DTFireBlocks;
import net.talvenix.naturalregrowth.compat.dt.fire.RottedBranchBlock;
import net.talvenix.naturalregrowth.compat.dt.fire.SmolderingBranchBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replace dynamictrees branches on fire. */
@Mixin(targets = "dev.protomanly.pmweather.block.interfaces.BurningBlockInterface")
public interface DTBurnMixin {

	@SuppressWarnings("MixinAnnotationTarget")
	@Inject(
		method = "setBurningBase",
		at = @At("HEAD"),
		cancellable = true,
		remap = false
	)
	default void naturalregrowth$interceptDTBranchBurn(
		Block block, BlockState to, BlockPos toPos, Level level, CallbackInfo ci
	) {
		// A player-placed block the fire reaches is recorded before it burns, so it can grow back later.
		StructureRegrowth.rememberAtIgnition(level, toPos, to);
		Block target = to.getBlock();
		if (!(target instanceof BranchBlock branch)) return;

		// An already-smoldering branch is not converted again. It only takes damage, and the
		// original burn is skipped.
		if (target instanceof SmolderingBranchBlock) {
			DTIntegration.handleWildfireDamage(level, toPos, to);
			ci.cancel();
			return;
		}

		// Damage is handled before the state is replaced, so it sees the original branch state.
		DTIntegration.handleWildfireDamage(level, toPos, to);

		// The radius is read from the old state before it is overwritten.
		int radius = branch.getRadius(to);
		Family family = branch.getFamily();
		SmolderingBranchBlock smoldering = DTFireBlocks.getSmoldering(family);

		if (smoldering != null) {
			// The radius is capped at 8. For example, radius 12 yields the smoldering state for 8,
			// while radius 3 stays 3.
			level.setBlockAndUpdate(toPos, smoldering.getStateForRadius(Math.min(radius, 8)));
		} else if (!(target instanceof CharredBranchBlock) && !(target instanceof RottedBranchBlock)) {
			level.removeBlock(toPos, false);
		}

		// Every branch path cancels here, so the original burn never runs for a branch.
		ci.cancel();
	}
}
