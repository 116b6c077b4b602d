package me.garrinix.ce3.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder, with the file of the same path bundled in the jar as
 * its default. The file is read on the first getConfig() and again on reloadConfig(); top-level
 * keys the file lacks are taken from the bundled copy.
 */
public class ConfigFile {

	private final PluginCore plugin;
	private final String name;
	private final File file;
	private FileConfiguration config;

	public ConfigFile(PluginCore plugin, String name) {
		this.plugin = plugin;
		this.name = name;
		this.file = new File(plugin.getDataFolder(), name);
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
		InputStream resource = plugin.getResource(name);
		if (resource == null) return;
		YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8));
		for (String key : defaults.getKeys(false)) {
			if (!config.contains(key)) config.set(key, defaults.get(key));
		}
	}

	public void saveConfig() {
		try {
			file.getParentFile().mkdirs();
			getConfig().save(file);
		} catch (IOException error) {
			plugin.getLogger().info(ANSI_Color.RED + "Could not save " + name + " -- " + error.getMessage());
		}
	}

	/**
	 * Copies the bundled file into the data folder, unless the file is already there.
	 */
	public void saveDefaultConfig() {
		if (file.exists()) return;
		try (InputStream resource = plugin.getResource(name)) {
			if (resource == null) return;
			file.getParentFile().mkdirs();
			Files.copy(resource, file.toPath());
		} catch (IOException error) {
			plugin.getLogger().info(ANSI_Color.RED + "Could not write " + name + " -- " + error.getMessage());
		}
	}
}
