// Stand-in, not Minecraft: a tag with the members the stand-in binds to it.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<T> members;

    private TagKey(ResourceLocation location, Set<T> members) {
        this.location = location;
        this.members = members;
    }

    @SafeVarargs
    public static <T> TagKey<T> bound(ResourceLocation location, T... members) {
        return new TagKey<>(location, Set.of(members));
    }

    public ResourceLocation location() {
        return location;
    }

    /**
     * Membership lives in the key here; Minecraft's TagKey holds only a registry and an id.
     */
    public boolean contains(T value) {
        return members.contains(value);
    }
}
