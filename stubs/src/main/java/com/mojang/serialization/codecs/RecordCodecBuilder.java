// Stand-in, not DataFixerUpper's RecordCodecBuilder: a record codec built from named
// fields, encoding to a map of field names.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encodeInto(O value, Map<String, Object> out) {
        field.encode(getter.apply(value), out);
    }

    private static <O> Codec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return Codec.of(value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            fields.forEach(f -> f.encodeInto(value, out));
            return out;
        }, data -> {
            Map<?, ?> in = Codec.expect(data, Map.class);
            return constructor.apply(fields.stream().map(f -> f.field.decode(in)).toArray());
        });
    }

    /**
     * Only one- and four-field groups exist here, while DataFixerUpper offers group for one to
     * sixteen fields.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                             RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function<F1, O> constructor) {
            return record(List.of(f1), a -> constructor.apply((F1) a[0]));
        }
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                        RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return record(List.of(f1, f2, f3, f4), a -> constructor.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3]));
        }
    }

    /**
     * DataFixerUpper's Function4 is in com.mojang.datafixers.util, not nested here.
     */
    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }
}
