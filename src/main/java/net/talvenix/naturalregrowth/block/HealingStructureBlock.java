package net.talvenix.naturalregrowth.block;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.block.entity.HealingStructureBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Invisible ghost standing in for a damaged player-placed block until it restores itself.
 */
public class HealingStructureBlock extends Block implements EntityBlock {

    public HealingStructureBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HealingStructureBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Once the regrowth delay has passed since the ghost was made, each random tick restores it with
     * the regrowth chance. HealingStructureBlockEntity replays this rule for time spent unloaded.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBlockEntity(pos) instanceof HealingStructureBlockEntity ghost
                && level.getGameTime() - ghost.getCreationTime() > Config.COMMON.structureRegrowthDelay.get()
                && random.nextDouble() < Config.COMMON.structureRegrowthChance.get()) {
            ghost.restore(level, pos);
        }
    }
}
