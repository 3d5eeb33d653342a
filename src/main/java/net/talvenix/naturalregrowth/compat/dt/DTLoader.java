package net.talvenix.naturalregrowth.compat.dt;

import net.neoforged.fml.ModList;

/**
 * Tells whether the Dynamic Trees mod is loaded.
 */
public final class DTLoader {
    private DTLoader() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded("dynamictrees");
    }
}
