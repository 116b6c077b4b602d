package me.garrinix.ce3.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtil {

	/**
	 * Brings the data folder's config.yml up to the bundled one: keys it lacks are added with their
	 * default values, values already set are kept, and Config_Ver becomes the plugin version.
	 */
	public static void updateConfigYML(PluginCore core) {
		File file = new File(core.getDataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		InputStream resource = core.getResource("config.yml");
		if (resource != null) {
			YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8));
			for (String key : defaults.getKeys(false)) {
				if (!config.contains(key)) config.set(key, defaults.get(key));
			}
		}
		config.set("Config_Ver", core.getDescription().getVersion());
		try {
			config.save(file);
		} catch (IOException error) {
			core.getLogger().info(ANSI_Color.RED + "Could not update config.yml -- " + error.getMessage());
			return;
		}
		core.reloadConfig();
	}
}
