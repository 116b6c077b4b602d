package me.garrinix.ce3.Config;

import me.garrinix.ce3.PluginCore;

/**
 * PluginData/ExpConfig.yml: the experience settings CEConfiguration reads.
 */
public class ExpConfig extends ConfigFile {

	public ExpConfig(PluginCore core) {
		super(core, "PluginData/ExpConfig.yml");
		saveDefaultConfig();
	}
}
