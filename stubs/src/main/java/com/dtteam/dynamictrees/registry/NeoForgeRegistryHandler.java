// Stand-in, not Dynamic Trees: sets up a mod's registry handler on its mod bus.
package com.dtteam.dynamictrees.registry;

import com.dtteam.dynamictrees.api.registry.RegistryHandler;

import net.neoforged.bus.api.IEventBus;

public class NeoForgeRegistryHandler extends RegistryHandler {
    private NeoForgeRegistryHandler(String modId) {
        super(modId);
    }

    public static void setup(String modId, IEventBus modBus) {
        NeoForgeRegistryHandler handler = new NeoForgeRegistryHandler(modId);
        handler.blocks.register(modBus);
        HANDLERS.put(modId, handler);
    }
}
