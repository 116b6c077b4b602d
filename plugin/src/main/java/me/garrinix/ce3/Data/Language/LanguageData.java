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
	 * The text for a key; the key itself when the file has no such text.
	 */
	public static String get(String key) {
		String text = language.getString(key);
		return text != null ? text : key;
	}

	/**
	 * The name shown for an enchantment. With translated set, the text of the language key that
	 * spells the enchantment's key without underscores (life_steal: LifeSteal, any case) is used
	 * where there is one; otherwise, and without translated, the enchantment's own name.
	 */
	public static String getEnchantmentName(CustomEnchantWrapper enchantment, boolean translated) {
		if (translated) {
			String key = enchantment.getKey().getKey().replace("_", "");
			for (String name : language.getKeys(false)) {
				if (name.equalsIgnoreCase(key)) return language.getString(name);
			}
		}
		return enchantment.getName();
	}
}
