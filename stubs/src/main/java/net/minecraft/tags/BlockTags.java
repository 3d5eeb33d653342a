// Stand-in, not Minecraft: vanilla block tags, bound to the stand-in's blocks.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    /**
     * Members are fixed here, so only oak logs count as logs; in Minecraft tag contents come from
     * data packs.
     */
    public static final TagKey<Block> LOGS = TagKey.bound(ResourceLocation.withDefaultNamespace("logs"), Blocks.OAK_LOG);
    public static final TagKey<Block> LEAVES = TagKey.bound(ResourceLocation.withDefaultNamespace("leaves"), Blocks.OAK_LEAVES);
    public static final TagKey<Block> DIRT = TagKey.bound(ResourceLocation.withDefaultNamespace("dirt"), Blocks.DIRT, Blocks.GRASS_BLOCK);
}
