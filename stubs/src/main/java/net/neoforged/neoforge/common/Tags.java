// Stand-in, not NeoForge: common block tags, bound to the stand-in's blocks.
package net.neoforged.neoforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {

    public static final class Blocks {
        public static final TagKey<Block> CHESTS =
                TagKey.bound(ResourceLocation.fromNamespaceAndPath("c", "chests"), net.minecraft.world.level.block.Blocks.CHEST);
    }
}
