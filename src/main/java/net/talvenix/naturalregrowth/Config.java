/*
 * Declares the mod's common config through NeoForge's ModConfigSpec. One shared builder collects
 * the entries while Common is constructed, and the spec is built from it right after. Entries fall
 * into two sections, structures and trees, each opened with push and closed with pop. Callers read
 * the live values through COMMON's public fields.
 */
package net.talvenix.naturalregrowth;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common settings for structure regrowth and Dynamic Trees fire regrowth.
 */
public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * COMMON must be initialised before COMMON_SPEC, since static fields run in textual order and
     * a spec built first would miss every entry.
     */
    public static final Common COMMON = new Common(BUILDER);
    public static final ModConfigSpec COMMON_SPEC = BUILDER.build();

    private Config() {}

    public static final class Common {
        public final ModConfigSpec.BooleanValue enableStructureRegrowth;
        public final ModConfigSpec.IntValue structureRegrowthDelay;
        public final ModConfigSpec.DoubleValue structureRegrowthChance;
        public final ModConfigSpec.BooleanValue catchUpGrowth;
        public final ModConfigSpec.BooleanValue enableFireRegrowth;
        public final ModConfigSpec.IntValue fireRegrowthDelay;

        private Common(ModConfigSpec.Builder builder) {
            builder.push("structures");
            enableStructureRegrowth = builder
                    .comment("Whether player-placed blocks lost to fire or damage grow back.")
                    .define("enableStructureRegrowth", true);
            // Game ticks; 0 lets a ghost restore on any random tick after it is made.
            structureRegrowthDelay = builder
                    .comment("Ticks after the damage before a block may grow back (24000 is one day).")
                    .defineInRange("structureRegrowthDelay", 24000, 0, Integer.MAX_VALUE);
            // Compared against a uniform draw in [0, 1): 0 stops all restoring, 1 restores on the
            // first random tick past the delay.
            structureRegrowthChance = builder
                    .comment("Chance that a due block grows back on each attempt, from 0 to 1.")
                    .defineInRange("structureRegrowthChance", 0.25, 0.0, 1.0);
            catchUpGrowth = builder
                    .comment("Whether a ghost block whose chunk was unloaded catches up on the time it missed when it loads.")
                    .define("catchUpGrowth", true);
            // Each push needs its pop, or the trees entries would nest under structures.
            builder.pop();

            // A second section holding the Dynamic Trees fire regrowth settings.
            builder.push("trees");
            enableFireRegrowth = builder
                    .comment("Whether soil under a burned Dynamic Trees tree regrows a sapling after a delay.",
                            "When off, charred and rotted branches plant a sapling as they are removed instead.")
                    .define("enableFireRegrowth", true);
            fireRegrowthDelay = builder
                    .comment("Ticks before doomed soil under a burned tree regrows.")
                    .defineInRange("fireRegrowthDelay", 24000, 0, Integer.MAX_VALUE);
            builder.pop();
        }
    }
}
