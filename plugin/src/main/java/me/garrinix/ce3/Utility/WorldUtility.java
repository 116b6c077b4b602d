package me.garrinix.ce3.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.ConfigFile;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.PluginCore;

import org.bukkit.Location;

public class WorldUtility {

    /**
     * Worlds listed under CustomEnchantsWorld in config.yml; while it lists none, every world is
     * allowed.
     */
    private static List<String> worlds = new ArrayList<>();

    /**
     * Protected areas, kept in PluginData/ProtectedBorder.yml under ProtectedBorder (read on first
     * use and again on reload). Each entry names a world and two corners (x1, z1) and (x2, z2);
     * the area spans the whole height.
     */
    private static ConfigFile protectedBorderConfig;

    public static void initiateWorlds (List<String> worlds) {
        WorldUtility.worlds = worlds;
    }

    public static boolean isAllowedToUse (PlayerAdapter player) {
        assert player.getLocation().getWorld() != null;
        return worlds.isEmpty() || worlds.contains(player.getLocation().getWorld().getName());
    }

    public static boolean isAreaProtected (Location location) {
        if (location.getWorld() == null) {
            return false;
        }
        for (Map<?, ?> border : getProtectedBorderConfig().getConfig().getMapList("ProtectedBorder")) {
            if (!location.getWorld().getName().equals(border.get("world"))) {
                continue;
            }
            double x1 = ((Number) border.get("x1")).doubleValue();
            double z1 = ((Number) border.get("z1")).doubleValue();
            double x2 = ((Number) border.get("x2")).doubleValue();
            double z2 = ((Number) border.get("z2")).doubleValue();
            if (location.getX() >= Math.min(x1, x2) && location.getX() <= Math.max(x1, x2)
                    && location.getZ() >= Math.min(z1, z2) && location.getZ() <= Math.max(z1, z2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing changes the areas in memory: the file is written only when missing (an empty list),
     * then read afresh.
     */
    public static void saveProtectedBorder () {
        getProtectedBorderConfig().saveDefaultConfig();
        getProtectedBorderConfig().reloadConfig();
    }

    private static ConfigFile getProtectedBorderConfig () {
        if (protectedBorderConfig == null) {
            protectedBorderConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/ProtectedBorder.yml");
        }
        return protectedBorderConfig;
    }

    public static double getCastingRange (PlayerAdapter player, double initial_range) {
        // Each WIZARD_MASTERY point adds 0.2: range 10 with 5 points gives 11.
        return initial_range + (0.2 * player.getSkills().WIZARD_MASTERY);
    }

    public static String convertToString (Location location, Location from) {
        assert location.getWorld() != null;
        assert from.getWorld() != null;
        double distance = 0.0;
        // Distance exists only within one world; otherwise it stays 0.
        if (location.getWorld() == from.getWorld()){
            distance = from.distance(location);
        }
        // Zero distance, from the same spot or another world, is shown as "~" rather than a
        // number.
        if (distance > 0) {
            return "[" + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ() + "] [" + location.getWorld().getName() + "] ["+new DecimalFormat("#,###,###,###,###.#").format(distance)+" "+ LanguageData.get("Blocks") + "]";
        }
        else {
            return "[" + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ() + "] [" + location.getWorld().getName() + "] [~ "+ LanguageData.get("Blocks") +"]";
        }
    }
}
