/*
 * Reads the names under plugin_admin_access in the authorization config into a static list, first
 * when the class is initialized and again on reload(). load clears the list before reading, so a
 * failure leaves it empty or partial and is only logged. hasAdminRight compares names without
 * regard to case, while verifyPermission uses an exact contains match to set the
 * customenchants.admin permission.
 */
package me.garrinix.ce3.Data;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import me.garrinix.ce3.Config.AuthConfig;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;

import org.bukkit.entity.Player;

public class SecurityDataHandler {

  private static final List<String> adminRights = new LinkedList<>();

  private static void load() {
    try {
      AuthConfig config = new AuthConfig(PluginCore.getPlugin(PluginCore.class));
      adminRights.clear();
      config.reloadConfig();
      // A missing key makes requireNonNull throw, and the outer catch logs it, leaving the list
      // empty.
      Objects.requireNonNull(config.getConfig().getList("plugin_admin_access")).forEach(entry -> {
        try {
          adminRights.add(entry.toString());
        } catch (Exception error) {
          PluginCore.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.RED + "Error loading " + entry + " in authorization.yml -- " + error.getMessage());
        }
      });
      PluginCore.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.YELLOW + "Loaded Authorization.yml");
    } catch (Exception error) {
      PluginCore.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.RED + "Error loading Authorization.yml -- " + error.getMessage());
    }
  }

  static {
    load();
  }

  public static void reload() {
    load();
  }

  public static boolean hasAdminRight(String name) {
    for (String admin_name : adminRights) {
      if (admin_name.equalsIgnoreCase(name)) return true;
    }
    return false;
  }

  public static void verifyPermission(Player player) {
    String name = player.getName();
    // Sets the permission to true or false on each call, based on an exact, case-sensitive name
    // match.
    player.addAttachment(PluginCore.getPlugin(PluginCore.class), "customenchants.admin", adminRights.contains(name));
  }

}
