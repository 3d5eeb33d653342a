/*
 * Creates three fire-stage branch blocks (smoldering, charred and rotted) for every real tree
 * family, then links them to their families. Block registration is queued to run when the family
 * registry next locks. The block suppliers wait in PENDING_FAMILIES until common setup, when they
 * are resolved, given their family, added as valid branches and published to DTFireBlocks. The
 * setup step depends on the lock callback having filled the pending map first.
 */
package net.talvenix.naturalregrowth.compat.dt.fire;

import com.dtteam.dynamictrees.DynamicTrees;
import com.dtteam.dynamictrees.api.registry.RegistryHandler;
import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.registry.NeoForgeRegistryHandler;
import com.dtteam.dynamictrees.tree.family.Family;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

import org.slf4j.Logger;

public final class DTFireBootstrap {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Each array holds exactly three suppliers in a fixed order, smoldering, charred, rotted; the
     * casts in the setup step rely on that order.
     */
    private static final Map<Family, Supplier<?>[]> PENDING_FAMILIES = new HashMap<>();

    private DTFireBootstrap() {}

    public static void init(IEventBus modEventBus) {
        // Sets up the registry handler for this mod's namespace and event bus, so the addBlock
        // calls below register under it.
        NeoForgeRegistryHandler.setup("naturalregrowth", modEventBus);

        Family.REGISTRY.runOnNextLock(() -> {
            for (Family family : Family.REGISTRY.getAll()) {
                // The placeholder family is skipped so that no fire blocks are made for it.
                if (family == Family.NULL_FAMILY) continue;
                String path = family.getRegistryName().getPath();

                // Smoldering branches always give light level 10, whatever their block state.
                var smolSup = RegistryHandler.addBlock(ResourceLocation.fromNamespaceAndPath("naturalregrowth", path + "_smoldering_branch"), () ->
                        new SmolderingBranchBlock(path, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).sound(SoundType.BASALT).lightLevel(s -> 10).randomTicks()));

                var charSup = RegistryHandler.addBlock(ResourceLocation.fromNamespaceAndPath("naturalregrowth", path + "_charred_branch"), () ->
                        new CharredBranchBlock(path, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).sound(SoundType.BASALT).randomTicks()));

                // Rotted branches keep the default plank sound and get a low strength of 0.3, so
                // they break quickly.
                var rotSup = RegistryHandler.addBlock(ResourceLocation.fromNamespaceAndPath("naturalregrowth", path + "_rotted_branch"), () ->
                        new RottedBranchBlock(path, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).strength(0.3f).randomTicks()));

                PENDING_FAMILIES.put(family, new Supplier[]{smolSup, charSup, rotSup});
            }
        });

        DynamicTrees.runOnCommonSetup(() -> {
            PENDING_FAMILIES.forEach((family, suppliers) -> {
                // get is called only here, after registration; a wrong index order would throw
                // ClassCastException.
                var smol = (SmolderingBranchBlock) suppliers[0].get();
                var charred = (CharredBranchBlock) suppliers[1].get();
                var rotted = (RottedBranchBlock) suppliers[2].get();

                smol.setFamily(family);
                charred.setFamily(family);
                rotted.setFamily(family);

                // Adding the blocks as valid branches lets the family treat them as its own
                // branches.
                family.addValidBranches(new BranchBlock[]{smol, charred, rotted});

                DTFireBlocks.SMOLDERING_BRANCHES.put(family, smol);
                DTFireBlocks.CHARRED_BRANCHES.put(family, charred);
                DTFireBlocks.ROTTED_BRANCHES.put(family, rotted);

                LOGGER.info("Natural Regrowth: mapped DT wildfire branches for family {}", family.getRegistryName());
            });
        });
    }
}
