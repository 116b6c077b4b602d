// Stand-in for the WorldGuard/WorldEdit API (com.sk89q): only the members the plugin calls, plus
// what a test needs to define a region. WorldGuard is not served by any registry.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag BUILD = new StateFlag(true);
    public static final StateFlag MOB_SPAWNING = new StateFlag(true);

    private Flags() {
    }
}
