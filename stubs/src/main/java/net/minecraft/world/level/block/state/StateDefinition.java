// Stand-in, not Minecraft: every state of a block, made once, so equal states are
// the same instance.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition {
    private final List<BlockState> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> byValues = new HashMap<>();

    /**
     * Properties keep the order they were added in, where Minecraft sorts them by name, so the
     * order of getPossibleStates can differ.
     */
    private StateDefinition(Block block, List<Property<?>> properties) {
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> partial : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(partial);
                    values.put(property, value);
                    next.add(values);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            BlockState state = new BlockState(block, values, this);
            states.add(state);
            byValues.put(values, state);
        }
    }

    public List<BlockState> getPossibleStates() {
        return states;
    }

    public BlockState any() {
        return states.get(0);
    }

    BlockState with(Map<Property<?>, Comparable<?>> values) {
        return byValues.get(values);
    }

    public static final class Builder {
        private final List<Property<?>> properties = new ArrayList<>();

        /**
         * Duplicate properties are not rejected here, unlike Minecraft's builder, which throws.
         */
        public Builder add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition create(Block block) {
            return new StateDefinition(block, properties);
        }
    }
}
