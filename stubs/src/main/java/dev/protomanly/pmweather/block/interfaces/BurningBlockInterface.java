// Stand-in, not PMWeather: a block that burns; its random tick turns it into the block it
// burns into, keeping the properties both share.
package dev.protomanly.pmweather.block.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface BurningBlockInterface {
    Block getBurnsInto();

    default void doRandomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Block into = getBurnsInto();
        if (into != null) {
            level.setBlockAndUpdate(pos, into.withPropertiesOf(state));
        }
    }

    default void animate(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }
}
