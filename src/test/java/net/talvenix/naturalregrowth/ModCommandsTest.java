/*
 * Boots the mod in a test world and drives the operator commands end to end. It checks that the
 * mod and its ghost block are registered, that the structure commands act only on records within
 * the radius and report their counts, and that the dt commands act only on doomed soil within the
 * radius. Records come from StructureFireCleanup.captureInstantDestroy and doomed soil from
 * DTIntegration.handleWildfireDamage. Each command runs through world.run, which returns the
 * command's count.
 */
package net.talvenix.naturalregrowth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.talvenix.naturalregrowth.block.HealingStructureBlock;
import net.talvenix.naturalregrowth.compat.StructureFireCleanup;
import net.talvenix.naturalregrowth.compat.dt.DTIntegration;
import net.talvenix.naturalregrowth.compat.dt.DoomedSoilBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;

class ModCommandsTest {
    private final TestWorld world = new TestWorld();
    private final BlockState planks = Blocks.OAK_PLANKS.defaultBlockState();
    /**
     * near falls inside radius 5, other only inside radius 9, and far outside both, as the
     * assertions below require.
     */
    private final BlockPos near = new BlockPos(3, 64, 3);
    private final BlockPos far = new BlockPos(40, 64, 40);
    private final BlockPos other = new BlockPos(-6, 64, -6);

    @Test
    void loaderBootsTheModWithItsBlocksAndCommands() throws Exception {
        assertTrue(ModList.get().isLoaded("naturalregrowth"));
        assertInstanceOf(HealingStructureBlock.class,
                BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("naturalregrowth", "healing_structure")));
        // With no records, heal succeeds and counts zero.
        assertEquals(0, world.run("naturalregrowth structures heal 5"));
    }

    @Test
    void structureCommandsActOnRecordsWithinTheRadius() throws Exception {
        // Two records stacked at near and one at far, each captured after its plank is placed.
        for (BlockPos at : List.of(near, near.above(), far)) {
            world.place(at, planks);
            StructureFireCleanup.captureInstantDestroy(world.level, at);
        }
        Map<BlockPos, BlockState> parts = world.placeDoorBedAndChest(new BlockPos(-3, 64, -1));
        parts.keySet().forEach(at -> StructureFireCleanup.captureInstantDestroy(world.level, at));
        // Eight records in range: the near pair plus the door, bed and chest parts; the far plank
        // is not counted.
        assertEquals(8, world.run("naturalregrowth structures ready 5"));
        // Heal reports 5 against the 8 made ready; both counts are pinned here and again in the
        // feedback.
        assertEquals(5, world.run("naturalregrowth structures heal 5"));
        assertEquals(List.of("Made 8 structure blocks ready", "Healed 5 structure blocks"), world.feedback.subList(0, 2));
        assertTrue(world.stands(parts));
        // Healing puts the chest back with its contents instead of dropping them.
        assertTrue(world.level.dropped.isEmpty(), "the records keep the chest's bread");
        assertEquals(planks, world.level.getBlockState(near));
        assertEquals(planks, world.level.getBlockState(near.above()));
        assertTrue(world.level.getBlockState(far).isAir(), "out of range");
        // The far record survives, still waiting.
        assertTrue(StructureFireCleanup.getOrigin(world.level, far) != null);

        // The argument's minimum of 1 rejects 0 at parse time with Brigadier's standard message.
        CommandSyntaxException zero = assertThrows(CommandSyntaxException.class, () -> world.run("naturalregrowth structures heal 0"));
        assertEquals("Integer must not be less than 1, found 0", zero.getMessage());
    }

    @Test
    void treeCommandsActOnDoomedSoilWithinTheRadius() throws Exception {
        BranchBlock branch = (BranchBlock) BuiltInRegistries.BLOCK.get(ResourceLocation.parse("dynamictrees:oak_branch"));
        for (BlockPos at : List.of(near, other)) {
            // Each call dooms the soil under its position, the passed branch state being the
            // lowest branch.
            DTIntegration.handleWildfireDamage(world.level, at, branch.getStateForRadius(1));
        }
        // Only near's soil lies within radius 5.
        assertEquals(1, world.run("naturalregrowth dt ready 5"));
        world.tick(1);
        // Made ready, the soil turns back into its grass on the very next tick.
        assertTrue(world.level.getBlockState(near.below()).is(Blocks.GRASS_BLOCK), "ready soil regrows on its next tick");
        assertInstanceOf(DoomedSoilBlockEntity.class, world.level.getBlockEntity(other.below()), "out of range");

        // Radius 9 reaches other; near's soil is already grass, so the count is 1.
        assertEquals(1, world.run("naturalregrowth dt grow 9"));
        assertTrue(world.level.getBlockState(other.below()).is(Blocks.GRASS_BLOCK));
        assertEquals("Regrew 1 doomed soil blocks", world.feedback.get(world.feedback.size() - 1));
    }
}
