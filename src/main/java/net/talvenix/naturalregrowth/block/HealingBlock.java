package net.talvenix.naturalregrowth.block;

import net.minecraft.world.level.block.Block;

/**
 * A healing block of this mod; structure regrowth never ghosts it.
 */
public class HealingBlock extends Block {

    public HealingBlock(Properties properties) {
        super(properties);
    }
}
