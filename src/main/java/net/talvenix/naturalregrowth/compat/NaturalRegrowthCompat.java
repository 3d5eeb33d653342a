package net.talvenix.naturalregrowth.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;

/**
 * Checks shared with the tree systems.
 */
public final class NaturalRegrowthCompat {

    private NaturalRegrowthCompat() {
    }

    /**
     * The lowest log of a column belongs to a natural tree when no player placed it and it stands on dirt.
     */
    public static boolean isNaturalTree(Level level, BlockPos bottom) {
        return !StructureRegrowth.isPlayerPlaced(level, bottom) && level.getBlockState(bottom.below()).is(BlockTags.DIRT);
    }
}
