// Stand-in, not PMWeather: the PMWeather blocks the mod, its example and tests use.
package dev.protomanly.pmweather.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModBlocks {
    public static final Supplier<Block> ASH_BLOCK = register("ash", new ColoredFallingCharredBlock(BlockBehaviour.Properties.of()));
    public static final Supplier<Block> CHARRED_PLANKS = register("charred_planks", new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)));
    public static final Supplier<Block> EMBER_CHARRED_PLANKS = register("ember_charred_planks", new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)));
    public static final Supplier<Block> BURNING_PLANKS = register("burning_planks", new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)));

    private static Supplier<Block> register(String path, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("pmweather", path), block);
        return () -> block;
    }
}
