// Stand-in, not PMWeather: the positions of one dimension that players placed blocks at.
package dev.protomanly.pmweather.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class ReinforcementManager {
    private final Set<Long> playerPlaced = new HashSet<>();

    public boolean isPlayerPlaced(BlockPos pos) {
        return playerPlaced.contains(pos.asLong());
    }

    public void markPlayerPlaced(BlockPos pos) {
        playerPlaced.add(pos.asLong());
    }

    public void unmarkPlayerPlaced(BlockPos pos) {
        playerPlaced.remove(pos.asLong());
    }
}
