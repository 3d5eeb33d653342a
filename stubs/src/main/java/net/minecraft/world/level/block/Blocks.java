// Stand-in, not Minecraft: the vanilla blocks the mod, its example and tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of()));
    public static final Block BARRIER = register("barrier", new Block(Properties.of()));
    public static final Block STRUCTURE_VOID = register("structure_void", new Block(Properties.of().noCollission()));
    public static final Block MOVING_PISTON = register("moving_piston", new Block(Properties.of()));
    public static final Block WATER = register("water", new Block(Properties.of().noCollission()));
    public static final Block LAVA = register("lava", new Block(Properties.of().noCollission()));
    public static final Block FIRE = register("fire", new Block(Properties.of().noCollission()));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.of().noCollission()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().randomTicks()));
    /**
     * Stairs, slabs, water, lava and fire are plain blocks here with no state properties, unlike
     * Minecraft's stair, slab, liquid and fire blocks.
     */
    public static final Block OAK_STAIRS = register("oak_stairs", new Block(Properties.of()));
    public static final Block OAK_SLAB = register("oak_slab", new Block(Properties.of()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(path), block);
    }
}
