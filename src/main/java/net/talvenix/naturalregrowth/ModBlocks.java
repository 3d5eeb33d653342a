/*
 * Declares three blocks, plus one block entity type for each, all under the naturalregrowth
 * namespace. They go through deferred registers, which create nothing until the loader fires its
 * registry events. register hands both registers to the mod event bus and has to run while the mod
 * is being constructed; before those events the holders here are not yet bound.
 */
package net.talvenix.naturalregrowth;

import net.talvenix.naturalregrowth.block.HealingStructureBlock;
import net.talvenix.naturalregrowth.block.RegrowingStumpBlock;
import net.talvenix.naturalregrowth.block.entity.HealingStructureBlockEntity;
import net.talvenix.naturalregrowth.block.entity.RegrowingStumpBlockEntity;
import net.talvenix.naturalregrowth.compat.dt.DoomedSoilBlock;
import net.talvenix.naturalregrowth.compat.dt.DoomedSoilBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks and block entity types.
 */
public final class ModBlocks {
    private ModBlocks() {}

    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "naturalregrowth");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "naturalregrowth");

    /**
     * No collision and random ticks: the ghost can be walked through, and random ticks are what
     * drive its restore check.
     */
    public static final DeferredHolder<Block, HealingStructureBlock> HEALING_STRUCTURE = BLOCKS.register(
            "healing_structure",
            () -> new HealingStructureBlock(BlockBehaviour.Properties.of().noCollission().randomTicks()));

    /**
     * Copies oak log properties, so the stump breaks and sounds like a log.
     */
    public static final DeferredHolder<Block, RegrowingStumpBlock> REGROWING_STUMP = BLOCKS.register(
            "regrowing_stump",
            () -> new RegrowingStumpBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)));

    public static final DeferredHolder<Block, DoomedSoilBlock> DOOMED_SOIL = BLOCKS.register(
            "doomed_soil",
            () -> new DoomedSoilBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT)));

    /**
     * Each type lists its one valid block, fetched inside the supplier so that block is already
     * registered when the type is built; null means no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HealingStructureBlockEntity>> HEALING_STRUCTURE_BE =
            BLOCK_ENTITY_TYPES.register("healing_structure",
                    () -> BlockEntityType.Builder.of(HealingStructureBlockEntity::new, HEALING_STRUCTURE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RegrowingStumpBlockEntity>> REGROWING_STUMP_BE =
            BLOCK_ENTITY_TYPES.register("regrowing_stump",
                    () -> BlockEntityType.Builder.of(RegrowingStumpBlockEntity::new, REGROWING_STUMP.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DoomedSoilBlockEntity>> DOOMED_SOIL_BE =
            BLOCK_ENTITY_TYPES.register("doomed_soil",
                    () -> BlockEntityType.Builder.of(DoomedSoilBlockEntity::new, DOOMED_SOIL.get()).build(null));

    /**
     * Must run during mod construction, before the loader fires its registry events.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
    }
}
