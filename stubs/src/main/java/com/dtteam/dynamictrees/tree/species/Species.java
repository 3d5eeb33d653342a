// Stand-in, not Dynamic Trees: a tree species that plants its sapling.
package com.dtteam.dynamictrees.tree.species;

import com.dtteam.dynamictrees.api.registry.SimpleRegistry;
import com.dtteam.dynamictrees.tree.family.Family;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;

public class Species {
    public static final SimpleRegistry<Species> REGISTRY = new SimpleRegistry<>();

    private final ResourceLocation name;
    private final Family family;
    private final Block sapling;

    public Species(ResourceLocation name, Family family, Block sapling) {
        this.name = name;
        this.family = family;
        this.sapling = sapling;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    public boolean isValid() {
        return family.isValid();
    }

    /**
     * Ignores worldGen and soil, planting on any air; Dynamic Trees also checks the sapling can
     * stay there.
     */
    public boolean plantSapling(LevelAccessor level, BlockPos pos, boolean worldGen) {
        if (!level.getBlockState(pos).isAir()) {
            return false;
        }
        return level.setBlock(pos, sapling.defaultBlockState(), 3);
    }
}
