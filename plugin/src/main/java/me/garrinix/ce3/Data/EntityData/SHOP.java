package me.garrinix.ce3.Data.EntityData;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.NotNull;

/**
 * A placed NPC shop: its name, where it stands and its type (a Shops constant name); a villager
 * keeps it. Saved as "SHOPS" in the shop file.
 */
public class SHOP implements ConfigurationSerializable {

    private final String name;
    private final Location location;
    private final String type;

    public SHOP(String name, Location location, String type) {
        this.name = name;
        this.location = location;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public EntityType getEntityType() {
        return EntityType.VILLAGER;
    }

    /**
     * The location is written as its world's name and coordinates.
     */
    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("type", type);
        if (location != null) {
            map.put("world", location.getWorld() != null ? location.getWorld().getName() : null);
            map.put("x", location.getX());
            map.put("y", location.getY());
            map.put("z", location.getZ());
            map.put("yaw", location.getYaw());
            map.put("pitch", location.getPitch());
        }
        return map;
    }

    /**
     * Rebuilds a shop written by serialize(). A world that is not loaded leaves the location
     * without a world.
     */
    public static SHOP deserialize(Map<String, Object> map) {
        Location location = null;
        if (map.get("x") != null) {
            String world = (String) map.get("world");
            location = new Location(world != null ? Bukkit.getWorld(world) : null,
                    ((Number) map.get("x")).doubleValue(),
                    ((Number) map.get("y")).doubleValue(),
                    ((Number) map.get("z")).doubleValue(),
                    ((Number) map.get("yaw")).floatValue(),
                    ((Number) map.get("pitch")).floatValue());
        }
        return new SHOP((String) map.get("name"), location, (String) map.get("type"));
    }
}
