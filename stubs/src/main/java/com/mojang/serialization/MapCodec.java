// Stand-in, not DataFixerUpper's MapCodec: one named field of a record codec.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<A> {
    private final String name;
    private final Function<A, Object> encoder;
    private final Function<Object, A> decoder;

    MapCodec(String name, Function<A, Object> encoder, Function<Object, A> decoder) {
        this.name = name;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public void encode(A value, Map<String, Object> out) {
        Object data = encoder.apply(value);
        if (data != null) {
            out.put(name, data);
        }
    }

    public A decode(Map<?, ?> in) {
        return decoder.apply(in.get(name));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
