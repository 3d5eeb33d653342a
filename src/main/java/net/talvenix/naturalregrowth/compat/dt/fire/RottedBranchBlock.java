/*
 * A decaying branch that removes itself on random ticks, but only where the weather mod's
 * reinforcement manager exists for the dimension and the position is not marked as player-placed.
 * With air below it always goes; otherwise it has a one-in-two chance each tick. Its growth hooks
 * hand the signal back unchanged. Removal passes through onRemove, so with fire regrowth off, a
 * decayed branch becomes a sapling of the family's common species.
 */
package net.talvenix.naturalregrowth.compat.dt.fire;

import com.dtteam.dynamictrees.block.branch.BasicBranchBlock;
import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.tree.family.Family;
import com.dtteam.dynamictrees.tree.species.Species;

import dev.protomanly.pmweather.data.ReinforcementManager;
import dev.protomanly.pmweather.event.GameBusEvents;

import net.talvenix.naturalregrowth.Config;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RottedBranchBlock extends BasicBranchBlock {

    public RottedBranchBlock(String familyPath, BlockBehaviour.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("naturalregrowth", familyPath + "_rotted_branch"), properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With no manager for this dimension the branch never decays, because the check below
        // fails.
        ReinforcementManager reinforcementManager = GameBusEvents.REINFORCEMENTMANAGERS.get(level.dimension());
        if (reinforcementManager != null && !reinforcementManager.isPlayerPlaced(pos)) {
            BlockState belowState = level.getBlockState(pos.below());
            // nextInt(2) gives 0 or 1, so a supported branch is removed on about half of its
            // random ticks.
            if (belowState.isAir() || random.nextInt(2) == 0) {
                // This removal goes through onRemove below, where the sapling logic runs.
                level.removeBlock(pos, false);
            }
        }
    }

    public GrowSignal growIntoAir(Level pLevel, BlockPos pPos, GrowSignal pSignal, int pFromRadius) {
        return pSignal;
    }

    public GrowSignal growSignal(Level pLevel, BlockPos pPos, GrowSignal pSignal) {
        return pSignal;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Unlike the charred branch, this needs no dirt below. Any server-side removal to air with
        // fire regrowth off plants a sapling.
        if (!Config.COMMON.enableFireRegrowth.get() && !level.isClientSide && newState.isAir()) {
            Family family = getFamily();
            if (family != null && family.isValid()) {
                Species species = family.getCommonSpecies();
                if (species != null && species.isValid()) {
                    species.plantSapling(level, pos, false);
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
