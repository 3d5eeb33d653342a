// Stand-in, not Minecraft: something in a level at a position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    /**
     * Fixed at construction here; Minecraft entities move and update their position.
     */
    private final BlockPos position;

    protected Entity(Level level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    public Level level() {
        return level;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(position);
    }
}
