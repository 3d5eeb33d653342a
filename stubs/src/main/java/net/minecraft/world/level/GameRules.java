// Stand-in, not Minecraft: the game rules, at their defaults.
package net.minecraft.world.level;

public class GameRules {
    public static final Key RULE_RANDOMTICKING = new Key("randomTickSpeed", 3);

    public int getInt(Key key) {
        return key.defaultValue();
    }

    public record Key(String name, int defaultValue) {
    }
}
