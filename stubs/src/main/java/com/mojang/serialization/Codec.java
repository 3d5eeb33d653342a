// Stand-in, not DataFixerUpper's Codec: encodes to plain Java maps, lists and values,
// and decodes them back, throwing IllegalArgumentException on data that does not fit.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Long> LONG = of(value -> value, data -> ((Number) expect(data, Number.class)).longValue());
    Codec<String> STRING = of(value -> value, data -> expect(data, String.class));

    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    static <T> T expect(Object data, Class<T> type) {
        if (!type.isInstance(data)) {
            throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + data);
        }
        return type.cast(data);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<Object, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(keyCodec.encode(k), valueCodec.encode(v)));
            return out;
        }, data -> {
            Map<K, V> out = new LinkedHashMap<>();
            expect(data, Map.class).forEach((k, v) -> out.put(keyCodec.decode(k), valueCodec.decode(v)));
            return out;
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this::encode, data -> {
            if (data == null) {
                throw new IllegalArgumentException("Missing field " + name);
            }
            return decode(data);
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(name, value -> value.map(this::encode).orElse(null),
                data -> data == null ? Optional.empty() : Optional.of(decode(data)));
    }
}
