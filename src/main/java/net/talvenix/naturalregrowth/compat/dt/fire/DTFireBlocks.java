/*
 * Maps each tree family to its smoldering, charred and rotted branch blocks. The maps are filled
 * during common setup by the bootstrap, and every getter returns null for a family with no entry.
 */
package net.talvenix.naturalregrowth.compat.dt.fire;

import com.dtteam.dynamictrees.tree.family.Family;

import java.util.HashMap;
import java.util.Map;

public final class DTFireBlocks {
    private DTFireBlocks() {}

    public static final Map<Family, SmolderingBranchBlock> SMOLDERING_BRANCHES = new HashMap<>();
    public static final Map<Family, CharredBranchBlock> CHARRED_BRANCHES = new HashMap<>();
    public static final Map<Family, RottedBranchBlock> ROTTED_BRANCHES = new HashMap<>();

    public static SmolderingBranchBlock getSmoldering(Family family) {
        return SMOLDERING_BRANCHES.get(family);
    }

    public static CharredBranchBlock getCharred(Family family) {
        return CHARRED_BRANCHES.get(family);
    }

    public static RottedBranchBlock getRotted(Family family) {
        return ROTTED_BRANCHES.get(family);
    }
}
