// Stand-in, not Minecraft: a compound NBT tag holding numbers, booleans,
// strings and nested compounds.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.of(CompoundTag::toPlain, CompoundTag::fromPlain);

    private final Map<String, Object> values = new LinkedHashMap<>();

    private static Object toPlain(CompoundTag tag) {
        Map<String, Object> out = new LinkedHashMap<>();
        tag.values.forEach((k, v) -> out.put(k, v instanceof CompoundTag c ? toPlain(c) : v));
        return out;
    }

    private static CompoundTag fromPlain(Object data) {
        CompoundTag tag = new CompoundTag();
        Codec.expect(data, Map.class).forEach((k, v) -> tag.values.put((String) k, v instanceof Map<?, ?> ? fromPlain(v) : v));
        return tag;
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        // Only a stored boolean counts as true here; in Minecraft getBoolean reads any numeric tag
        // and is true when its byte value is nonzero, so a key set with putInt(key, 1) reads true
        // there but false here.
        return values.get(key) instanceof Boolean b && b;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
