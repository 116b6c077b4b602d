// Stand-in for the WorldGuard/WorldEdit API (com.sk89q): only the members the plugin calls, plus
// what a test needs to define a region. WorldGuard is not served by any registry.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public class BukkitWorld implements World {
    private final org.bukkit.World world;

    public BukkitWorld(org.bukkit.World world) {
        this.world = world;
    }

    @Override
    public String getName() {
        return world.getName();
    }
}
