// Stand-in, not Dynamic Trees: a registry of tree families or species that locks once,
// running what waited for the lock.
package com.dtteam.dynamictrees.api.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class SimpleRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final List<Runnable> onNextLock = new ArrayList<>();

    public V register(ResourceLocation name, V value) {
        entries.put(name, value);
        return value;
    }

    public V get(ResourceLocation name) {
        return entries.get(name);
    }

    public Collection<V> getAll() {
        return entries.values();
    }

    public void runOnNextLock(Runnable runnable) {
        onNextLock.add(runnable);
    }

    public void lock() {
        List<Runnable> waiting = new ArrayList<>(onNextLock);
        onNextLock.clear();
        waiting.forEach(Runnable::run);
    }
}
