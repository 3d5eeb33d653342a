// Stand-in, not NeoForge: a loaded mod and its bus.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /**
     * The spec is ignored here, whereas NeoForge registers it so its values are loaded from a
     * config file.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
    }
}
