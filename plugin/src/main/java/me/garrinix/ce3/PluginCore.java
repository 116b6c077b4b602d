/*
 * Bukkit plugin entry class that hands the server's enable and disable callbacks to CoreLoader's
 * static onLoad and unLoad.
 */
package me.garrinix.ce3;

import me.garrinix.ce3.Data.CoreLoader;

import org.bukkit.plugin.java.JavaPlugin;

public final class PluginCore extends JavaPlugin {
    @Override
    public void onEnable() {
        CoreLoader.onLoad();
    }

    @Override
    public void onDisable() {
        CoreLoader.unLoad();
    }

}
