// Stand-in for the WorldGuard/WorldEdit API (com.sk89q): only the members the plugin calls, plus
// what a test needs to define a region. WorldGuard is not served by any registry.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.StateFlag;

public abstract class ProtectedRegion {
    private final String id;
    private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();

    protected ProtectedRegion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract boolean contains(BlockVector3 position);

    public void setFlag(StateFlag flag, StateFlag.State value) {
        if (value == null) flags.remove(flag);
        else flags.put(flag, value);
    }

    public StateFlag.State getFlag(StateFlag flag) {
        return flags.get(flag);
    }
}
