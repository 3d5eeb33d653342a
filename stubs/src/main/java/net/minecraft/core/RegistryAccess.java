// Stand-in, not Minecraft: access to the built-in registries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return (HolderGetter<T>) BuiltInRegistries.registry(registryKey);
    }
}
