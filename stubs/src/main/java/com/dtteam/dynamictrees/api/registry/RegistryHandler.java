// Stand-in, not Dynamic Trees: adds blocks to the deferred register set up for their
// namespace.
package com.dtteam.dynamictrees.api.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredRegister;

public class RegistryHandler {
    protected static final Map<String, RegistryHandler> HANDLERS = new HashMap<>();

    protected final DeferredRegister<Block> blocks;

    protected RegistryHandler(String modId) {
        this.blocks = DeferredRegister.create(Registries.BLOCK, modId);
    }

    public static <B extends Block> Supplier<B> addBlock(ResourceLocation name, Supplier<B> factory) {
        RegistryHandler handler = HANDLERS.get(name.getNamespace());
        if (handler == null) {
            throw new IllegalStateException("No registry handler set up for " + name.getNamespace());
        }
        return handler.blocks.register(name.getPath(), factory);
    }
}
