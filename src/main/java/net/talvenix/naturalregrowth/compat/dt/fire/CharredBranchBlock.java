/*
 * A burned tree branch that never grows or rots: both growth hooks hand the signal back unchanged,
 * and the rot check always reports no rot. Fire regrowth may be turned off in config. In that
 * case, when the block is removed to air on the server and the block below is tagged as dirt, the
 * family's common species plants a sapling in its place. This happens before the normal removal
 * logic runs.
 */
package net.talvenix.naturalregrowth.compat.dt.fire;

import com.dtteam.dynamictrees.block.branch.BasicBranchBlock;
import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.tree.family.Family;
import com.dtteam.dynamictrees.tree.species.Species;

import net.talvenix.naturalregrowth.Config;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CharredBranchBlock extends BasicBranchBlock {

    public CharredBranchBlock(String familyPath, BlockBehaviour.Properties properties) {
        // The registry name is the family path plus a charred suffix, which matches the name the
        // bootstrap registers.
        super(ResourceLocation.fromNamespaceAndPath("naturalregrowth", familyPath + "_charred_branch"), properties);
    }

    public GrowSignal growIntoAir(Level pLevel, BlockPos pPos, GrowSignal pSignal, int pFromRadius) {
        return pSignal;
    }

    public GrowSignal growSignal(Level pLevel, BlockPos pPos, GrowSignal pSignal) {
        return pSignal;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);
    }

    public boolean checkForRot(LevelAccessor pLevel, BlockPos pPos, Species pSpecies, int pFertility, int pRadius, RandomSource pRand, float pChance, boolean pRapid) {
        // Returning false means this branch never rots, whatever the fertility, chance or rapid
        // flag.
        return false;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // All three conditions must hold: regrowth turned off, server side only, and replacement
        // by air, so that pistons or other blocks taking this spot do not plant a sapling.
        if (!Config.COMMON.enableFireRegrowth.get() && !level.isClientSide && newState.isAir()) {
            BlockState belowState = level.getBlockState(pos.below());
            if (belowState.is(BlockTags.DIRT)) {
                Family family = getFamily();
                // A missing or invalid family or species skips planting, but the removal still
                // continues below.
                if (family != null && family.isValid()) {
                    Species species = family.getCommonSpecies();
                    if (species != null && species.isValid()) {
                        species.plantSapling(level, pos, false);
                    }
                }
            }
        }
        // The superclass removal runs last, after any sapling has been placed in this position.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
