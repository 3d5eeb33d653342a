// Stand-in, not NeoForge: an entry that exists once its registry's RegisterEvent ran.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry not present yet: " + id);
        }
        return value;
    }

    /**
     * Set only by bind; NeoForge's holder looks its registry up itself.
     */
    void bind(T value) {
        this.value = value;
    }
}
