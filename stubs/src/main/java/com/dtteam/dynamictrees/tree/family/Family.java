// Stand-in, not Dynamic Trees: a tree family, its branches and its common species.
package com.dtteam.dynamictrees.tree.family;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.dtteam.dynamictrees.api.registry.SimpleRegistry;
import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.resources.ResourceLocation;

public class Family {
    public static final SimpleRegistry<Family> REGISTRY = new SimpleRegistry<>();
    public static final Family NULL_FAMILY = new Family(ResourceLocation.fromNamespaceAndPath("dynamictrees", "null"));

    private final ResourceLocation name;
    private final Set<BranchBlock> validBranches = new LinkedHashSet<>();
    private Species commonSpecies;

    public Family(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    public boolean isValid() {
        return this != NULL_FAMILY;
    }

    /**
     * Returns null until setCommonSpecies runs, where Dynamic Trees falls back to its null
     * species.
     */
    public Species getCommonSpecies() {
        return commonSpecies;
    }

    public void setCommonSpecies(Species species) {
        this.commonSpecies = species;
    }

    public void addValidBranches(BranchBlock[] branches) {
        validBranches.addAll(List.of(branches));
    }

    public Set<BranchBlock> getValidBranches() {
        return validBranches;
    }
}
