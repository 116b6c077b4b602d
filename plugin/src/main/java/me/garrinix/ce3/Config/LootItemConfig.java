package me.garrinix.ce3.Config;

import me.garrinix.ce3.PluginCore;

/**
 * LootItems.yml: each LootItems entry reads "name,Material,damage,penetration,ItemType,Rarity".
 */
public class LootItemConfig extends ConfigFile {

	public LootItemConfig(PluginCore core) {
		super(core, "LootItems.yml");
		saveDefaultConfig();
	}
}
