package net.talvenix.naturalregrowth.compat.dt;

import com.dtteam.dynamictrees.block.branch.BranchBlock;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Dynamic Trees lookups and the wildfire damage that dooms a burned tree's soil.
 */
public final class DTIntegration {
    private DTIntegration() {}

    /** Whether a Dynamic Trees branch stands in the box around pos: radius each way, down below, up above. */
    public static boolean isNearDTBranch(ServerLevel level, BlockPos pos, int radius, int down, int up) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -down; dy <= up; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (level.getBlockState(cursor).getBlock() instanceof BranchBlock) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks down from a burning branch through the branches below it; soil under the lowest branch becomes
     * doomed soil that remembers it, the family's common species and when the fire came.
     */
    public static void handleWildfireDamage(Level level, BlockPos pos, BlockState state) {
        if (!(level instanceof ServerLevel serverLevel) || !Config.COMMON.enableFireRegrowth.get()
                || !(state.getBlock() instanceof BranchBlock branch)) {
            return;
        }
        BlockPos lowest = pos;
        while (level.getBlockState(lowest.below()).getBlock() instanceof BranchBlock) {
            lowest = lowest.below();
        }
        BlockPos soilPos = lowest.below();
        BlockState soil = level.getBlockState(soilPos);
        if (!soil.is(BlockTags.DIRT) || soil.is(ModBlocks.DOOMED_SOIL.get())) {
            return;
        }
        level.setBlock(soilPos, ModBlocks.DOOMED_SOIL.get().defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(soilPos) instanceof DoomedSoilBlockEntity doomed) {
            doomed.setup(soil, branch.getFamily().getCommonSpecies(), serverLevel.getGameTime());
        }
    }
}
