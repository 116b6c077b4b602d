package me.garrinix.ce3.Data.Loot;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.jetbrains.annotations.NotNull;

/**
 * A loot plot: a chest placed in the world by LootingUtility that gives loot when opened. It is
 * kept by its world's name and block coordinates, saved as "LOOT_PLOTS" in the loot plot file.
 */
public class LootPlot implements ConfigurationSerializable {

    private final String world;
    private final int x;
    private final int y;
    private final int z;

    public LootPlot(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public LootPlot(Block block) {
        this(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
    }

    /**
     * True when the block is the one this plot stands on.
     */
    public boolean isAt(Block block) {
        return block.getX() == x && block.getY() == y && block.getZ() == z
                && block.getWorld() != null && block.getWorld().getName().equals(world);
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("world", world);
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        return map;
    }

    /**
     * Rebuilds a plot written by serialize().
     */
    public static LootPlot deserialize(Map<String, Object> map) {
        return new LootPlot((String) map.get("world"),
                ((Number) map.get("x")).intValue(),
                ((Number) map.get("y")).intValue(),
                ((Number) map.get("z")).intValue());
    }
}
