// Stand-in, not Dynamic Trees: the null family and one oak family with its branch, sapling and common species,
// the registry lock and the common-setup hooks. The stand-in loader calls lockRegistries and commonSetup.
package com.dtteam.dynamictrees;

import java.util.ArrayList;
import java.util.List;

import com.dtteam.dynamictrees.block.branch.BasicBranchBlock;
import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.tree.family.Family;
import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class DynamicTrees {
    public static final String MOD_ID = "dynamictrees";
    private static final List<Runnable> COMMON_SETUP = new ArrayList<>();

    static {
        // This stub registers a fixed oak family, branch, sapling and species when the class
        // loads, whereas Dynamic Trees builds its families and species from tree packs.
        Family.REGISTRY.register(Family.NULL_FAMILY.getRegistryName(), Family.NULL_FAMILY);
        ResourceLocation oakName = ResourceLocation.fromNamespaceAndPath(MOD_ID, "oak");
        Family oak = Family.REGISTRY.register(oakName, new Family(oakName));
        ResourceLocation branchName = ResourceLocation.fromNamespaceAndPath(MOD_ID, "oak_branch");
        BasicBranchBlock branch = BuiltInRegistries.BLOCK.register(branchName,
                new BasicBranchBlock(branchName, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)));
        branch.setFamily(oak);
        oak.addValidBranches(new BranchBlock[]{branch});
        Block sapling = BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath(MOD_ID, "oak_sapling"),
                new Block(BlockBehaviour.Properties.of().noCollission()));
        oak.setCommonSpecies(Species.REGISTRY.register(oakName, new Species(oakName, oak, sapling)));
    }

    public static void runOnCommonSetup(Runnable runnable) {
        COMMON_SETUP.add(runnable);
    }

    public static void lockRegistries() {
        Family.REGISTRY.lock();
        Species.REGISTRY.lock();
    }

    public static void commonSetup() {
        COMMON_SETUP.forEach(Runnable::run);
    }
}
