/*
 * Finds doomed-soil block entities inside a sphere around a point, looking only in chunks that are
 * already loaded. It then either runs their regrowth at once or backdates their creation time so
 * that the normal delay has already passed. Both public operations use one collector that builds
 * the full list before anything changes. Each skips entries already removed or executed and
 * returns how many entities it acted on.
 */
package net.talvenix.naturalregrowth.compat.dt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public final class DTCommands {
    private DTCommands() {}

    /** Convert all DoomedSoilBlockEntity in radius immediately to their result blocks. Returns count. */
    public static int growInRadius(ServerLevel level, BlockPos origin, int blockRadius) {
        int count = 0;

        // Collect first to avoid ConcurrentModification if removal triggers replacing block state
        for (DoomedSoilBlockEntity doomed : collectDoomed(level, origin, blockRadius)) {
            // The list was built before any regrowth ran, so an entity in it may since have been
            // removed or already have run; such entries are skipped and not counted.
            if (doomed.isRemoved() || doomed.hasExecuted()) continue;

            doomed.performRegrowth(level, doomed.getBlockPos());
            count++;
        }

        return count;
    }

    /** “Makes regrowth ready”: sets creationTime far enough in the past so normal processing continues. */
    public static int makeReadyInRadius(ServerLevel level, BlockPos origin, int blockRadius) {
        int count = 0;
        long now = level.getGameTime();

        for (DoomedSoilBlockEntity doomed : collectDoomed(level, origin, blockRadius)) {
            if (doomed.isRemoved() || doomed.hasExecuted()) continue;

            // This puts the elapsed time at one tick more than the required delay: with now 1000
            // and delay 200 the creation time becomes 799, so 201 ticks count as elapsed.
            doomed.setCreationTime(now - doomed.getRequiredDelay() - 1);
            count++;
        }

        return count;
    }

    private static List<DoomedSoilBlockEntity> collectDoomed(ServerLevel level, BlockPos origin, int blockRadius) {
        List<DoomedSoilBlockEntity> out = new ArrayList<>();

        // Shifting right by four turns block coordinates into chunk coordinates and floors
        // negatives: an origin x of 20 with radius 10 covers chunks 0 through 1, and x of -1 maps
        // to chunk -1.
        int minX = (origin.getX() - blockRadius) >> 4;
        int maxX = (origin.getX() + blockRadius) >> 4;
        int minZ = (origin.getZ() - blockRadius) >> 4;
        int maxZ = (origin.getZ() + blockRadius) >> 4;

        // The radius is squared as a long so that large radii cannot overflow int; distSqr
        // measures all three axes, so the area is a sphere, and radius 0 matches only the origin
        // block.
        long r2 = (long) blockRadius * blockRadius;

        for (int cx = minX; cx <= maxX; cx++) {
            for (int cz = minZ; cz <= maxZ; cz++) {
                // Unloaded chunks are skipped so that the scan never calls getChunk on a chunk
                // that is not loaded.
                if (!level.hasChunk(cx, cz)) continue;
                LevelChunk chunk = level.getChunk(cx, cz);
                if (chunk == null) continue;

                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!(be instanceof DoomedSoilBlockEntity doomed)) continue;

                    if (be.getBlockPos().distSqr(origin) <= r2) out.add(doomed);
                }
            }
        }
        return out;
    }
}
