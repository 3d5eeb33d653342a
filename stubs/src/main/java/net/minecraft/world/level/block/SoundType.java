// Stand-in, not Minecraft: a block's sound set.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType BASALT = new SoundType();
}
