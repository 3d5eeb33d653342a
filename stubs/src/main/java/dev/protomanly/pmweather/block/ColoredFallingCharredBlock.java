// Stand-in, not PMWeather: ash that falls while the space below is free.
package dev.protomanly.pmweather.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ColoredFallingCharredBlock extends Block {
    public ColoredFallingCharredBlock(Properties properties) {
        super(properties);
    }

    public static boolean isFree(BlockState state) {
        return state.isAir() || state.is(Blocks.FIRE) || state.is(Blocks.WATER) || state.is(Blocks.LAVA);
    }
}
