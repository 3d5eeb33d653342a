/*
 * Registers one world attachment type under the "naturalregrowth" namespace that remembers, per
 * block position, the block state and optional block-entity NBT that fire replaced, plus two
 * game-tick timestamps. FireOriginMap keys its entries by the packed long of a BlockPos and turns
 * those keys into decimal strings for its codec, which uses string keys. The attachment is only
 * written to disk while the map is non-empty, so an empty map is simply recreated by the
 * FireOriginMap constructor on load. register must run on the mod event bus before
 * STRUCTURE_FIRE_ORIGINS.get() is used.
 */
package net.talvenix.naturalregrowth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Mod attachments for world-scoped state.
 */
public final class ModAttachments {
    private ModAttachments() {}

    /**
     * The attachment type is only created once register attaches this deferred register to the mod
     * bus.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "naturalregrowth");

    /**
     * Maps fire positions to the original block they replaced.
     */
    public static final Supplier<AttachmentType<FireOriginMap>> STRUCTURE_FIRE_ORIGINS = ATTACHMENT_TYPES.register(
            "structure_fire_origins",
            () -> AttachmentType.builder(FireOriginMap::new)
                    .serialize(FireOriginMap.CODEC, map -> !map.isEmpty())
                    .build());

    public static void register(IEventBus modBus) {
        ATTACHMENT_TYPES.register(modBus);
    }

    /** A single stored fire-origin record. */
    public record FireOrigin(BlockState original, Optional<CompoundTag> blockEntity, long ignitionTime, long cleanupAt) {
        /**
         * blockEntity uses optionalFieldOf, so an empty Optional writes no field, and a missing
         * field reads back as Optional.empty().
         */
        public static final Codec<FireOrigin> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                BlockState.CODEC.fieldOf("original").forGetter(FireOrigin::original),
                CompoundTag.CODEC.optionalFieldOf("blockEntity").forGetter(FireOrigin::blockEntity),
                Codec.LONG.fieldOf("ignitionTime").forGetter(FireOrigin::ignitionTime),
                Codec.LONG.fieldOf("cleanupAt").forGetter(FireOrigin::cleanupAt)
        ).apply(inst, FireOrigin::new));
    }

    /** Keyed by BlockPos.asLong(); serialized with string keys. */
    public static final class FireOriginMap {
        public static final Codec<FireOriginMap> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.unboundedMap(Codec.STRING, FireOrigin.CODEC).fieldOf("entries").forGetter(FireOriginMap::toStringKeyed)
        ).apply(inst, FireOriginMap::fromStringKeyed));

        /**
         * Keys are BlockPos.asLong values, so callers must go through put, get and remove with
         * BlockPos rather than building keys themselves.
         */
        private final Map<Long, FireOrigin> entries = new HashMap<>();

        public Map<Long, FireOrigin> entries() { return entries; }

        /**
         * Replaces any record already stored for the same position and keeps only the newest one.
         */
        public void put(BlockPos pos, FireOrigin origin) {
            this.entries.put(pos.asLong(), origin);
        }

        public FireOrigin get(BlockPos pos) {
            return this.entries.get(pos.asLong());
        }

        public FireOrigin remove(BlockPos pos) {
            return this.entries.remove(pos.asLong());
        }

        public boolean isEmpty() {
            return this.entries.isEmpty();
        }

        /**
         * Each key becomes its decimal text, so a packed key of -42 is stored as "-42" and read
         * back by Long.parseLong.
         */
        private Map<String, FireOrigin> toStringKeyed() {
            Map<String, FireOrigin> out = new HashMap<>();
            for (Map.Entry<Long, FireOrigin> e : this.entries.entrySet()) {
                out.put(Long.toString(e.getKey()), e.getValue());
            }
            return out;
        }

        /**
         * Any entry whose key does not parse as a long, such as "abc", is dropped silently instead
         * of failing the whole load.
         */
        private static FireOriginMap fromStringKeyed(Map<String, FireOrigin> in) {
            FireOriginMap map = new FireOriginMap();
            for (Map.Entry<String, FireOrigin> e : in.entrySet()) {
                try {
                    map.entries.put(Long.parseLong(e.getKey()), e.getValue());
                } catch (NumberFormatException ignored) {
                }
            }
            return map;
        }
    }
}
