// Stand-in, not Minecraft: a registry entry's holder.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    record Reference<T>(ResourceKey<T> key) implements Holder<T> {
    }
}
