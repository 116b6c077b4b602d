package me.garrinix.ce3.Utility;

import java.text.DecimalFormat;

import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;

import org.bukkit.Location;

public class WorldUtility {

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
