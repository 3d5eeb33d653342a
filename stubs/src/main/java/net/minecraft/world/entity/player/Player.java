// Stand-in, not Minecraft: a player.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    protected Player(Level level, BlockPos pos) {
        super(level, pos);
    }
}
