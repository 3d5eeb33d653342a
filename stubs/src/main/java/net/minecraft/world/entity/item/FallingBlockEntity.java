// Stand-in, not Minecraft: a falling block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class FallingBlockEntity extends Entity {
    /**
     * Holds no block state here, while Minecraft's falling block carries the state it places.
     */
    public FallingBlockEntity(Level level, BlockPos pos) {
        super(level, pos);
    }
}
