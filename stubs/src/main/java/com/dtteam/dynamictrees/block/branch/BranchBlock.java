// Stand-in, not Dynamic Trees: a tree branch block of a family, with a radius property.
package com.dtteam.dynamictrees.block.branch;

import com.dtteam.dynamictrees.tree.family.Family;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class BranchBlock extends Block {
    public static final Property<Integer> RADIUS = Property.ofInts("radius", 1, 8);

    private Family family = Family.NULL_FAMILY;

    protected BranchBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder builder) {
        builder.add(RADIUS);
    }

    public int getRadius(BlockState state) {
        return state.getValue(RADIUS);
    }

    public BlockState getStateForRadius(int radius) {
        return defaultBlockState().setValue(RADIUS, radius);
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }
}
