package me.garrinix.ce3.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.ConfigFile;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.PluginCore;

/**
 * The RACO proceeds of player sales held for sellers until they join (JoinEvent). The held money
 * is saved as "SOLD_HOLD" in PluginData/Trading.yml.
 */
public class TradingSystem {

	private static final ConfigFile tradingConfig = new ConfigFile(PluginCore.getPlugin(PluginCore.class), "PluginData/Trading.yml");
	// Held proceeds by seller UUID.
	private static final Map<String, Integer> SOLD_HOLD = new HashMap<>();

	public static void loadSystem(PluginCore core){
		SOLD_HOLD.clear();
		// Saved like CURRENCY_HOLDER: a one-element list holding the map.
		for (Map<?, ?> data : tradingConfig.getConfig().getMapList("SOLD_HOLD")){
			for (Map.Entry<?, ?> entry : data.entrySet()){
				SOLD_HOLD.put(String.valueOf(entry.getKey()), ((Number) entry.getValue()).intValue());
			}
		}
		core.getLogger().info(ANSI_Color.CYAN + "TradingSystem " + ANSI_Color.GREEN + "Loaded");
	}

	public static void unloadSystem(){
		tradingConfig.getConfig().set("SOLD_HOLD", List.of(SOLD_HOLD));
		tradingConfig.saveConfig();
	}

	public static boolean hasSoldHold(String playerUuid){
		return SOLD_HOLD.containsKey(playerUuid);
	}

	/**
	 * Takes out and returns the money held for the player (0 when none).
	 */
	public static int withdrawSoldHold(String playerUuid){
		Integer amount = SOLD_HOLD.remove(playerUuid);
		return amount == null ? 0 : amount;
	}
}
