// Stand-in, not Dynamic Trees: the common branch block.
package com.dtteam.dynamictrees.block.branch;

import net.minecraft.resources.ResourceLocation;

public class BasicBranchBlock extends BranchBlock {
    public BasicBranchBlock(ResourceLocation name, Properties properties) {
        super(properties);
    }
}
