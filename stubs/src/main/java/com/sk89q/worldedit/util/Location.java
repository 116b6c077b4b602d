// Stand-in for the WorldGuard/WorldEdit API (com.sk89q): only the members the plugin calls, plus
// what a test needs to define a region. WorldGuard is not served by any registry.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

public class Location {
    private final World extent;
    private final double x;
    private final double y;
    private final double z;

    public Location(World extent, double x, double y, double z) {
        this.extent = extent;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getExtent() {
        return extent;
    }

    public BlockVector3 toBlockPoint() {
        return BlockVector3.at((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
