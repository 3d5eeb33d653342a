package net.talvenix.naturalregrowth;

import net.talvenix.naturalregrowth.compat.dt.DTLoader;
import net.talvenix.naturalregrowth.compat.dt.fire.DTFireBootstrap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * The mod's entry point, constructed by the loader with the mod bus and the mod's container.
 */
@Mod("naturalregrowth")
public final class NaturalRegrowth {

    public NaturalRegrowth(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModAttachments.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);

        // The Dynamic Trees wildfire blocks are only set up when that mod is present.
        if (DTLoader.isLoaded()) {
            DTFireBootstrap.init(modEventBus);
        }
    }
}
