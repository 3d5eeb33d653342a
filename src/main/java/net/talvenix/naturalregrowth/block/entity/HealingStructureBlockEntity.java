package net.talvenix.naturalregrowth.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.talvenix.naturalregrowth.Config;
import net.talvenix.naturalregrowth.ModBlocks;
import net.talvenix.naturalregrowth.block.HealingStructureBlock;
import net.talvenix.naturalregrowth.compat.StructureRestore;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class HealingStructureBlockEntity extends BlockEntity {

    private BlockState originalState = Blocks.AIR.defaultBlockState();
    @Nullable
    private CompoundTag originalBlockEntityTag;
    private long creationTime;
    private boolean remakePlayerPlaced = true;

    public HealingStructureBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.HEALING_STRUCTURE_BE.get(), pos, state);
    }

    /**
     * Store the original (pre-burn) block we replaced, its block entity data and when.
     */
    public void capture(BlockState original, @Nullable CompoundTag beTag, long gameTime) {
        this.originalState = original;
        this.originalBlockEntityTag = beTag;
        this.creationTime = gameTime;
        // Default to remake player-placed blocks
        this.remakePlayerPlaced = true;
        this.setChanged();
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public void setCreationTime(long time) {
        this.creationTime = time;
        this.setChanged();
    }

    public BlockState getOriginalState() {
        return this.originalState;
    }

    @Nullable
    public CompoundTag getOriginalBlockEntityTag() {
        return this.originalBlockEntityTag;
    }

    /**
     * Restore the captured block together with the connected slots of multi-block
     * structures (doors, beds, double chests). Connected ghosts contribute their own
     * captured state; other restorable slots get a pair state derived from this one.
     */
    public void restore(ServerLevel level, BlockPos pos) {
        // An air capture cannot be restored, so the ghost is simply removed instead.
        if (this.originalState == null || this.originalState.isAir()) {
            // Nothing captured. Just remove the ghost.
            level.removeBlock(pos, false);
            return;
        }
        // Guard against restoring over whatever now occupies the position once the ghost itself is
        // gone.
        if (!(level.getBlockState(pos).getBlock() instanceof HealingStructureBlock)) {
            // Already replaced / gone; nothing to do here.
            return;
        }

        // Collect this anchor + every connected HealingStructureBlock ghost, each
        // with its own captured state/BE.
        List<StructureRestore.Site> sites = new ArrayList<>();
        // The anchor is always the first site in the list, ahead of its connected parts.
        sites.add(new StructureRestore.Site(pos, this.originalState, this.originalBlockEntityTag));

        for (BlockPos otherPos : StructureRestore.connectedPositions(pos, this.originalState)) {
            BlockState at = level.getBlockState(otherPos);
            // A connected slot that still holds a ghost contributes its own captured state and
            // block entity data. This way each part keeps its own properties instead of a copy of
            // the anchor's.
            if (at.getBlock() instanceof HealingStructureBlock
                    && level.getBlockEntity(otherPos) instanceof HealingStructureBlockEntity other) {
                sites.add(new StructureRestore.Site(otherPos, other.originalState, other.originalBlockEntityTag));
                continue;
            }
            // Slot without a ghost: synthesize a matching partner from the anchor's
            // state if the slot can still be restored.
            if (StructureRestore.isRestorableSlot(at)) {
                BlockState synth =
                        StructureRestore.synthesizePairState(this.originalState);
                // When no partner state can be derived, that slot is left out and only the other
                // sites are restored.
                if (synth != null) {
                    // No block entity data for the synthesized partner.
                    sites.add(new StructureRestore.Site(otherPos, synth, null));
                }
            }
        }

        // This anchor's remakePlayerPlaced flag applies to every site, including the connected
        // ghosts.
        StructureRestore.restoreSites(level, sites, this.remakePlayerPlaced);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (this.level != null && !this.level.isClientSide) {
            // Nothing captured: self-destruct so we don't leave an invisible ghost.
            if (this.originalState == null || this.originalState.isAir()) {
                this.level.removeBlock(this.worldPosition, false);
                return;
            }
            // If creationTime wasn't set, set it now
            if (this.creationTime <= 0) {
                this.creationTime = this.level.getGameTime();
                this.setChanged();
            }
            
            if (Config.COMMON.catchUpGrowth.get()) {
                this.performCatchUpLogic();
            }
        }
    }

    private void performCatchUpLogic() {
        if (this.level instanceof ServerLevel serverLevel) {
            long age = serverLevel.getGameTime() - this.creationTime;
            long delay = Config.COMMON.structureRegrowthDelay.get();
            
            if (age < delay) return;

            long eligibleTicks = age - delay;
            // This also stops the case where age exactly equals delay.
            if (eligibleTicks <= 0) return;

            int randomTickSpeed = serverLevel.getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
            if (randomTickSpeed <= 0) return;

            // Vanilla chance is 1/4096 per speed.
            double chanceToBePicked = randomTickSpeed / 4096.0;
            double chanceToHeal = Config.COMMON.structureRegrowthChance.get();
            double p = Math.min(chanceToBePicked * chanceToHeal, 1.0);

            // P(at least one success in N ticks) = 1 - (1 - p)^N
            // Cap eligibleTicks for long offline periods.
            double eligible = Math.min(eligibleTicks, 1_000_000L);
            double probOfSuccess = 1.0 - Math.pow(1.0 - p, eligible);

            // One roll per load decides the outcome: success restores now, and failure leaves the
            // ghost unchanged.
            if (serverLevel.random.nextDouble() < probOfSuccess) {
                this.restore(serverLevel, this.getBlockPos());
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // OriginalBlock is always written. OriginalBlockEntity is written only when present, and
        // loadAdditional clears the field when it is absent.
        tag.put("OriginalBlock", NbtUtils.writeBlockState(this.originalState));
        tag.putLong("CreationTime", this.creationTime);
        tag.putBoolean("RemakePlayerPlaced", this.remakePlayerPlaced);
        if (this.originalBlockEntityTag != null) {
            tag.put("OriginalBlockEntity", this.originalBlockEntityTag);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("OriginalBlock")) {
            this.originalState = NbtUtils.readBlockState(
                    registries.lookupOrThrow(Registries.BLOCK),
                    tag.getCompound("OriginalBlock"));
        }
        if (tag.contains("CreationTime")) {
            this.creationTime = tag.getLong("CreationTime");
        }
        if (tag.contains("RemakePlayerPlaced")) {
            // When the key is missing, the field keeps its default of true.
            this.remakePlayerPlaced = tag.getBoolean("RemakePlayerPlaced");
        }
        if (tag.contains("OriginalBlockEntity")) {
            this.originalBlockEntityTag = tag.getCompound("OriginalBlockEntity");
        } else {
            // Cleared explicitly so a reload without the key does not keep block entity data from
            // an earlier load.
            this.originalBlockEntityTag = null;
        }
    }
}
