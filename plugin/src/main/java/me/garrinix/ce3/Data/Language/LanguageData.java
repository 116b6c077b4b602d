package me.garrinix.ce3.Data.Language;

import me.garrinix.ce3.Config.ConfigFile;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.PluginCore;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Every message and label the plugin shows, read from Language.yml in the data folder (written
 * there from the bundled copy when absent; keys it lacks come from the bundled copy). Texts hold
 * the placeholders that StringUtil.fill_append fills.
 */
public class LanguageData {

	private static FileConfiguration language;

	static {
		set();
	}

	/**
	 * Reads the language file again.
	 */
	public static void set() {
		ConfigFile file = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "Language.yml");
		file.saveDefaultConfig();
		language = file.getConfig();
	}

	/**
	 * The text for a key.
	 */
	public static String get(String key) {
		return language.getString(key);
	}

	/**
	 * The name shown for an enchantment (every caller passes true): the text of the language key
	 * that spells the enchantment's key without underscores (life_steal: LifeSteal, any case), or
	 * the enchantment's own name when there is none.
	 */
	public static String getEnchantmentName(CustomEnchantWrapper enchantment, boolean translated) {
		String key = enchantment.getKey().getKey().replace("_", "");
		for (String name : language.getKeys(false)) {
			if (name.equalsIgnoreCase(key)) return language.getString(name);
		}
		return enchantment.getName();
	}
}
