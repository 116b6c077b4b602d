// Stand-in for the WorldGuard/WorldEdit API (com.sk89q): only the members the plugin calls, plus
// what a test needs to define a region. WorldGuard is not served by any registry.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
    public enum State {
        ALLOW,
        DENY
    }

    private final boolean def;

    public StateFlag(boolean def) {
        this.def = def;
    }

    /** The answer where no region sets this flag. */
    public boolean getDefault() {
        return def;
    }
}
