package me.garrinix.ce3.Config;

import me.garrinix.ce3.PluginCore;

/**
 * Authorization.yml: the list plugin_admin_access names the players given customenchants.admin.
 */
public class AuthConfig extends ConfigFile {

	public AuthConfig(PluginCore plugin) {
		super(plugin, "Authorization.yml");
		saveDefaultConfig();
	}
}
