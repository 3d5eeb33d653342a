/*
 * Checks the Dynamic Trees wildfire path. Each tree family gets smoldering, charred and rotted
 * branch blocks, and DTBurnMixin turns a burning branch into a smoldering one of the same radius.
 * The same call dooms the soil under the tree, which later turns back to grass with a sapling.
 * Smoldering branches tick into charred ones, and removing charred or rotted branches can leave a
 * sapling. The two ash mixins drop PMWeather ash near branches. The public DTBurnMixin handler is
 * called directly, and the private ones reflectively through handler.
 */
package net.talvenix.naturalregrowth.compat.dt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.tree.family.Family;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.protomanly.pmweather.block.ModBlocks;
import dev.protomanly.pmweather.data.ReinforcementManager;
import dev.protomanly.pmweather.event.GameBusEvents;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.TestWorld;
import net.talvenix.naturalregrowth.compat.dt.fire.DTFireBlocks;
import net.talvenix.naturalregrowth.compat.dt.fire.SmolderingBranchBlock;
import net.talvenix.naturalregrowth.mixin.DTAshCleanupMixin;
import net.talvenix.naturalregrowth.mixin.DTAshPlacementMixin;
import net.talvenix.naturalregrowth.mixin.DTBurnMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class DTWildfireTest {
    private final TestWorld world = new TestWorld();
    private final Family oak = Family.REGISTRY.get(ResourceLocation.fromNamespaceAndPath("dynamictrees", "oak"));
    private final BranchBlock oakBranch = (BranchBlock) block("dynamictrees:oak_branch");
    private final Block sapling = block("dynamictrees:oak_sapling");
    private final BlockPos base = new BlockPos(0, 64, 0);

    private static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
    }

    /**
     * Returns true when the handler cancelled the callback, so the original setBurningBase would
     * not go on; false lets the original burn proceed.
     */
    private boolean burn(BlockPos at) {
        CallbackInfo ci = new CallbackInfo("setBurningBase", true);
        new DTBurnMixin() { }.naturalregrowth$interceptDTBranchBurn(Blocks.FIRE, world.level.getBlockState(at), at, world.level, ci);
        return ci.isCancelled();
    }

    /**
     * Stacks height branch blocks of one radius straight up from base at y 64, on the grass floor
     * at y 63, and returns the top state.
     */
    private BlockState tree(int height, int radius) {
        for (int y = 0; y < height; y++) {
            world.level.setBlock(base.offset(0, y, 0), oakBranch.getStateForRadius(radius), 3);
        }
        return world.level.getBlockState(base.offset(0, height - 1, 0));
    }

    /**
     * Stops once the state differs by identity or after 100000 ticks; at the cap it returns
     * quietly and leaves the following assertion to fail.
     */
    private void tickUntilChanged(BlockPos at) {
        BlockState before = world.level.getBlockState(at);
        for (int i = 0; i < 100_000 && world.level.getBlockState(at) == before; i++) {
            world.tick(1);
        }
    }

    @Test
    void everyFamilyGetsItsThreeFireBranchesMappedAtSetup() {
        // Ids join the family path, the kind and _branch, so oak gives
        // naturalregrowth:oak_smoldering_branch. The rotted branch also joins the family's valid
        // branches. An unregistered id resolves to air, so the null family has no fire branches.
        SmolderingBranchBlock smoldering = DTFireBlocks.getSmoldering(oak);
        assertSame(smoldering, block("naturalregrowth:oak_smoldering_branch"));
        assertSame(DTFireBlocks.getCharred(oak), block("naturalregrowth:oak_charred_branch"));
        assertSame(DTFireBlocks.getRotted(oak), block("naturalregrowth:oak_rotted_branch"));
        assertSame(oak, smoldering.getFamily());
        assertTrue(oak.getValidBranches().contains(DTFireBlocks.getRotted(oak)));
        assertTrue(block("naturalregrowth:null_smoldering_branch").defaultBlockState().isAir(), "none for the null family");
    }

    @Test
    void burningBranchSmoldersAndDoomsTheSoilWhichRegrowsAfterTheDelay() {
        // Three radius-5 branches at y 64 to 66.
        tree(3, 5);
        BlockPos top = base.offset(0, 2, 0);
        // Burning the top is cancelled and the top becomes smoldering at radius 5. The doomed soil
        // entity appears in the grass under base, not under the burned block.
        assertTrue(burn(top));
        assertEquals(DTFireBlocks.getSmoldering(oak).getStateForRadius(5), world.level.getBlockState(top));
        DoomedSoilBlockEntity doomed = assertInstanceOf(DoomedSoilBlockEntity.class, world.level.getBlockEntity(base.below()));

        // A second burn is still cancelled but changes nothing, and the soil keeps the same block
        // entity instance.
        assertTrue(burn(top), "a smoldering branch is not replaced again");
        assertEquals(DTFireBlocks.getSmoldering(oak).getStateForRadius(5), world.level.getBlockState(top));
        assertSame(doomed, world.level.getBlockEntity(base.below()), "soil is doomed once");
        world.place(base.offset(3, 0, 0), Blocks.OAK_PLANKS.defaultBlockState());
        // Planks are player placed but not a branch, so the handler leaves the call uncancelled.
        assertFalse(burn(base.offset(3, 0, 0)), "other blocks fall through");

        // The tree is removed and the chunk reloaded, so the doomed soil must survive saving and
        // count its delay across the reload.
        for (int y = 0; y < 3; y++) {
            world.level.removeBlock(base.offset(0, y, 0), false);
        }
        world.level.loadChunk(world.level.unloadChunk(0, 0));
        // The soil is not grass yet at 100 ticks but is by 102, in line with the 100-tick fire
        // regrowth delay, and a sapling stands on it at base.
        world.tick(100);
        assertFalse(world.level.getBlockState(base.below()).is(Blocks.GRASS_BLOCK));
        world.tick(2);
        assertTrue(world.level.getBlockState(base.below()).is(Blocks.GRASS_BLOCK));
        assertTrue(world.level.getBlockState(base).is(sapling));
    }

    @Test
    void noSoilIsDoomedWithFireRegrowthOff() {
        // Turned off before burning, so the grass under base stays grass.
        Config.COMMON.enableFireRegrowth.set(false);
        tree(1, 2);
        burn(base);
        assertTrue(world.level.getBlockState(base.below()).is(Blocks.GRASS_BLOCK));
    }

    @Test
    void smolderingBurnsIntoCharredAndRemovedBranchesPlantSaplingsWithFireRegrowthOff() {
        BlockPos at = base.offset(2, 0, 2);
        // A radius-4 smoldering branch at (2, 64, 2) ticks into a charred branch of the same
        // radius.
        world.level.setBlock(at, DTFireBlocks.getSmoldering(oak).getStateForRadius(4), 3);
        tickUntilChanged(at);
        assertEquals(DTFireBlocks.getCharred(oak).getStateForRadius(4), world.level.getBlockState(at));

        Config.COMMON.enableFireRegrowth.set(false);
        // With fire regrowth off, removing the charred branch above the grass floor leaves a
        // sapling.
        world.level.removeBlock(at, false);
        assertTrue(world.level.getBlockState(at).is(sapling), "charred on dirt");
        BlockPos onStone = at.offset(0, 2, 0);
        // At (2, 66, 2) the charred branch rests on stone, so removing it leaves air.
        world.level.setBlock(onStone.below(), Blocks.STONE.defaultBlockState(), 3);
        world.level.setBlock(onStone, DTFireBlocks.getCharred(oak).getStateForRadius(4), 3);
        world.level.removeBlock(onStone, false);
        assertTrue(world.level.getBlockState(onStone).isAir(), "charred off dirt");

        // The rotted branch check below runs with a reinforcement manager for the overworld; the
        // next TestWorld clears the map again.
        GameBusEvents.REINFORCEMENTMANAGERS.put(Level.OVERWORLD, new ReinforcementManager());
        BlockPos rotted = at.offset(0, 5, 0);
        world.level.setBlock(rotted, DTFireBlocks.getRotted(oak).getStateForRadius(2), 3);
        tickUntilChanged(rotted);
        assertTrue(world.level.getBlockState(rotted).is(sapling), "a rotted branch drops away and leaves a sapling");
    }

    /** Calls a mixin's private handler as the applied mixin is called at its injection point. */
    private static Object handler(Object mixin, String name, Object... args) throws Exception {
        // Invokes the first declared method named with the mod prefix plus the given name, after
        // setAccessible so private handlers can be reached. Overloads are not told apart, and a
        // name that is not found throws NoSuchMethodException.
        for (Method method : mixin.getClass().getDeclaredMethods()) {
            if (method.getName().equals("naturalregrowth$" + name)) {
                method.setAccessible(true);
                return method.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    void ashMixinsClearAshNearBranchesOnly() throws Exception {
        // One radius-3 branch at base; near is three blocks east of it and far is 30 blocks south.
        tree(1, 3);
        BlockPos near = base.offset(3, 0, 0);
        BlockPos far = base.offset(0, 0, 30);
        BlockState ash = ModBlocks.ASH_BLOCK.get().defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        ServerLevel level = world.level;

        DTAshPlacementMixin placement = new DTAshPlacementMixin();
        // Forwards the wrapped call to setBlockAndUpdate with the position and state from argument
        // slots 1 and 2.
        Operation<Boolean> setBlock = args -> level.setBlockAndUpdate((BlockPos) args[1], (BlockState) args[2]);
        // Next to the branch the handler returns false and sets nothing; 30 blocks away it returns
        // true and the ash is placed through the operation.
        assertEquals(false, handler(placement, "skipAshNearDynamicTrees", level, near, ash, setBlock));
        assertTrue(level.getBlockState(near).isAir());
        assertEquals(true, handler(placement, "skipAshNearDynamicTrees", level, far, ash, setBlock));
        assertEquals(ash, level.getBlockState(far));

        DTAshCleanupMixin cleanup = new DTAshCleanupMixin();
        // Ash already next to the branch is removed when it is placed and the callback is
        // cancelled; far ash stays.
        level.setBlock(near, ash, 3);
        CallbackInfo placed = new CallbackInfo("onPlace", true);
        handler(cleanup, "suppressAshOnPlace", ash, level, near, air, false, placed);
        assertTrue(placed.isCancelled() && level.getBlockState(near).isAir());
        handler(cleanup, "suppressAshOnPlace", ash, level, far, air, false, new CallbackInfo("onPlace", true));
        assertEquals(ash, level.getBlockState(far));

        // Ash three blocks above near has air below it, so it is left; ash at near, resting on
        // grass, is cleared on its tick.
        BlockPos falling = near.offset(0, 3, 0);
        level.setBlock(falling, ash, 3);
        handler(cleanup, "clearAshOnTick", ash, level, falling, level.random, new CallbackInfo("tick", true));
        assertEquals(ash, level.getBlockState(falling), "ash that can still fall is left");
        level.setBlock(near, ash, 3);
        handler(cleanup, "clearAshOnTick", ash, level, near, level.random, new CallbackInfo("tick", true));
        assertTrue(level.getBlockState(near).isAir(), "resting ash near a branch goes");
    }
}
