/*
 * A burning branch stage that uses the weather mod's burning-block interface. Its random and
 * animation ticks run the base branch behaviour first, then the interface's own tick and
 * animation. It reports fixed burn, spread and keep chances of 1 and burns into the charred branch
 * of its own family. Its growth hooks hand the signal back unchanged, so it never grows.
 */
package net.talvenix.naturalregrowth.compat.dt.fire;

import com.dtteam.dynamictrees.block.branch.BasicBranchBlock;
import com.dtteam.dynamictrees.systems.GrowSignal;

import dev.protomanly.pmweather.block.interfaces.BurningBlockInterface;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class SmolderingBranchBlock extends BasicBranchBlock implements BurningBlockInterface {

    private final int burnChance;
    private final int spreadChance;

    public SmolderingBranchBlock(String familyPath, BlockBehaviour.Properties properties) {
        super(ResourceLocation.fromNamespaceAndPath("naturalregrowth", familyPath + "_smoldering_branch"), properties);
        // Both chances are fixed at 1 for every family, whatever the properties passed in.
        this.burnChance = 1;
        this.spreadChance = 1;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);
        // The interface tick runs after the base branch tick on the same state and position.
        this.doRandomTick(state, level, pos, random);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.animateTick(state, level, pos, random);
        this.animate(state, level, pos, random);
    }

    public GrowSignal growIntoAir(Level pLevel, BlockPos pPos, GrowSignal pSignal, int pFromRadius) {
        return pSignal;
    }

    public GrowSignal growSignal(Level pLevel, BlockPos pPos, GrowSignal pSignal) {
        return pSignal;
    }

    public int getBurnChance() {
        return this.burnChance;
    }

    public int getSpreadChance() {
        return this.spreadChance;
    }

    public Block getBurnsInto() {
        // Returns null if DTFireBlocks has no charred entry for this family, for example before
        // common setup has mapped it.
        return DTFireBlocks.getCharred(getFamily());
    }

    public int getKeepChance() {
        return 1;
    }
}
