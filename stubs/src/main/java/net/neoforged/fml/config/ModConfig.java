// Stand-in, not NeoForge: config kinds.
package net.neoforged.fml.config;

public final class ModConfig {

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
