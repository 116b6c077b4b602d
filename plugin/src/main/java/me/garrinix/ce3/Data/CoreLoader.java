/*
 * Brings the plugin's saved data and services up at startup, refreshes them at runtime and writes
 * them back at shutdown, through the static entry points onLoad, reload and unLoad. Each of these
 * moves data between shared static state in DataHolder and the YAML configs held by CE_Utility,
 * under fixed keys such as PlayerData, SHOPS and QUESTS, so a key must match on the save side and
 * the load side. The static initializer registers the serializable types and tries to hook
 * WorldGuard before any of these methods run. It also schedules repeating update checks that log
 * to the console or message one player.
 */
package me.garrinix.ce3.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.PlayerSkills;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Data.Loot.LootPlot;
import me.garrinix.ce3.Data.Quest.QuestAssociation;
import me.garrinix.ce3.Data.Quest.QuestObject;
import me.garrinix.ce3.Data.Quest.QuestObjective;
import me.garrinix.ce3.Data.Quest.QuestReward;
import me.garrinix.ce3.Dependency.WorldGuardRegionHolder;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.Handlers.Command.CE_CommandExecutor;
import me.garrinix.ce3.Handlers.Command.CE_CommandTab;
import me.garrinix.ce3.Handlers.ListenerLoader;
import me.garrinix.ce3.Handlers.ParticleHandler;
import me.garrinix.ce3.Handlers.StatusHandler;
import me.garrinix.ce3.Handlers.UpdateChecker;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.UI.GUIDataHolder;
import me.garrinix.ce3.UI.TutorialGUIDataHolder;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.FileUtil;
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.LootingUtility;
import me.garrinix.ce3.Utility.StringUtil;
import me.garrinix.ce3.Utility.WorldUtility;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class CoreLoader {

	/**
	 * Resolved once when the class initializes, then shared by every method and by the scheduled
	 * tasks.
	 */
	private static final PluginCore core = JavaPlugin.getPlugin(PluginCore.class);
	/**
	 * Stays null when WorldGuard could not be hooked, and the WorldGuard checks treat null as
	 * permission.
	 */
	private static WorldGuardRegionHolder worldGuardHolder;
	static {
		// Building the holder throws NoClassDefFoundError when WorldGuard classes are absent;
		// catching it lets the plugin run without them, leaves the holder null and skips the log
		// line.
		try {
			worldGuardHolder = new WorldGuardRegionHolder();
			JavaPlugin.getPlugin(PluginCore.class).getLogger().info(ANSI_Color.YELLOW + "World Guard Loaded");
		}catch (NoClassDefFoundError ignored){}
		// Registration has to come before any getList call on the player, shop and quest configs,
		// or those sections are not rebuilt into these types; a static block ensures this because
		// it runs before the first static method of this class.
		ConfigurationSerialization.registerClass(PlayerSkills.class);
		ConfigurationSerialization.registerClass(CE_Player.class);
		ConfigurationSerialization.registerClass(PlayerAlly.class);
		ConfigurationSerialization.registerClass(SHOP.class);
		ConfigurationSerialization.registerClass(QuestObjective.class);
		ConfigurationSerialization.registerClass(QuestReward.class);
		ConfigurationSerialization.registerClass(QuestObject.class);
		ConfigurationSerialization.registerClass(QuestAssociation.class);
		ConfigurationSerialization.registerClass(LootPlot.class);
	}

	/**
	 * Region checks that return true, which permits the action, when the WorldGuard hook failed to
	 * load.
	 */
	public static class WorldGuard {
		public static boolean canBreak(Location loc, Player p) {
			if (worldGuardHolder == null) return true;
			return worldGuardHolder.canPlaceOrBreak(loc, p);
		}

		public static boolean canSpawn(Location loc, Player p) {
			if (worldGuardHolder == null) return true;
			return worldGuardHolder.canSpawn(loc, p);
		}
	}

	/**
	 * Writes in-memory data to disk before rereading the configs, so changes made since the last
	 * load survive; reading first would bring back the older file contents. After that it
	 * reapplies config.yml, rebinds the command and reloads security and GUI data.
	 */
	public static void reload() {
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			player.closeInventory();
		}

		CE_Utility.playerDataConfig.getConfig().set("PlayerData", DataHolder.getPlayerList());
		CE_Utility.playerDataConfig.getConfig().set("PlayerAllies", DataHolder.getPlayerAllies());
		CE_Utility.playerDataConfig.getConfig().set("HideActionBar", DataHolder.getPlayerHideActionBar());
		// The currency map is stored as a one-element list, which matches the getMapList read
		// further down.
		CE_Utility.playerDataConfig.getConfig().set("CURRENCY_HOLDER", List.of(DataHolder.CURRENCY_HOLDER));
		CE_Utility.shopConfig.getConfig().set("SHOPS", DataHolder.getShopList());
		CE_Utility.questConfig.getConfig().set("QUESTS", DataHolder.getQuestList());
		CE_Utility.questConfig.getConfig().set("QUEST_ENTITY", DataHolder.getQuestAssociations());
		CE_Utility.playerDataConfig.saveConfig();
		CE_Utility.shopConfig.saveConfig();
		CE_Utility.questConfig.saveConfig();
		WorldUtility.saveProtectedBorder();
		LanguageData.set();
		// Rereads config.yml from disk so CEConfiguration applies current values.
		core.reloadConfig();
		new CEConfiguration().OnLoad(core.getConfig(), core);
		CE_Utility.playerDataConfig.saveDefaultConfig();
		CE_Utility.shopConfig.saveDefaultConfig();

		// Load player data, shops and quests
		DataHolder.setPlayerList((List<CE_Player>) CE_Utility.playerDataConfig.getConfig().getList("PlayerData"));
		// getList returns an untyped list, so these casts are unchecked: a wrong element type
		// shows up only when an element is used, and a missing key passes null to the setter.
		DataHolder.setPlayerAllies((List<PlayerAlly>) CE_Utility.playerDataConfig.getConfig().getList("PlayerAllies"));
		DataHolder.setShopList((List<SHOP>) CE_Utility.shopConfig.getConfig().getList("SHOPS"));
		DataHolder.setQuestList((List<QuestObject>) CE_Utility.questConfig.getConfig().getList("QUESTS"));
		DataHolder.setQuestAssociations((List<QuestAssociation>) CE_Utility.questConfig.getConfig().getList("QUEST_ENTITY"));
		DataHolder.setPlayerHideActionBar(CE_Utility.playerDataConfig.getConfig().getStringList("HideActionBar"));

		// Throws NullPointerException if the plugin description does not declare the
		// customenchants command.
		Objects.requireNonNull(JavaPlugin.getPlugin(PluginCore.class).getCommand("customenchants")).setExecutor(new CE_CommandExecutor());
		Objects.requireNonNull(JavaPlugin.getPlugin(PluginCore.class).getCommand("customenchants")).setTabCompleter(new CE_CommandTab());

		// Load currency holder
		if (CE_Utility.playerDataConfig.getConfig().contains("CURRENCY_HOLDER")){
			List<Map<?, ?>> data = CE_Utility.playerDataConfig.getConfig().getMapList("CURRENCY_HOLDER");
			// Each stored map overwrites the previous one, so only the last is kept; for example
			// [{a:1},{b:2}] leaves {b:2}, cast unchecked to String keys and Integer values.
			for (Map<?, ?> d : data)
				DataHolder.CURRENCY_HOLDER = (Map<String, Integer>) d;
		}else{
			// A missing key starts an empty map, so the currency map is non-null after loading.
			DataHolder.CURRENCY_HOLDER = new HashMap<>();
		}

		// Security, GUI and tutorial data reload last, after config and player data are in place.
		SecurityDataHandler.reload();
		GUIDataHolder.Load();
		TutorialGUIDataHolder.Load();
	}
	/**
	 * Startup sequence: registers enchantments, starts update checks, writes the default
	 * config.yml if none exists, applies it, registers listeners, loads the same data as reload,
	 * then checks the config version and starts the remaining subsystems. Unlike reload, nothing
	 * is saved first.
	 */
	public static void onLoad(){
		CustomEnchantment.registerEnchantments();
		core.getLogger().info(ANSI_Color.CYAN + "DataHolder " + ANSI_Color.GREEN + "Loaded");
		check4Updates();
		core.saveDefaultConfig();
		new CEConfiguration().OnLoad(core.getConfig(), core);
		ListenerLoader.registerListeners(core);
		CE_Utility.playerDataConfig.saveDefaultConfig();
		CE_Utility.shopConfig.saveDefaultConfig();

		// Load player data, shops and quests
		DataHolder.setPlayerList((List<CE_Player>) CE_Utility.playerDataConfig.getConfig().getList("PlayerData"));
		// Same load as in reload; the keys must stay identical to those written by unLoad and
		// reload.
		DataHolder.setPlayerAllies((List<PlayerAlly>) CE_Utility.playerDataConfig.getConfig().getList("PlayerAllies"));
		DataHolder.setShopList((List<SHOP>) CE_Utility.shopConfig.getConfig().getList("SHOPS"));
		DataHolder.setQuestList((List<QuestObject>) CE_Utility.questConfig.getConfig().getList("QUESTS"));
		DataHolder.setQuestAssociations((List<QuestAssociation>) CE_Utility.questConfig.getConfig().getList("QUEST_ENTITY"));
		DataHolder.setPlayerHideActionBar(CE_Utility.playerDataConfig.getConfig().getStringList("HideActionBar"));

		Objects.requireNonNull(JavaPlugin.getPlugin(PluginCore.class).getCommand("customenchants")).setExecutor(new CE_CommandExecutor());
		Objects.requireNonNull(JavaPlugin.getPlugin(PluginCore.class).getCommand("customenchants")).setTabCompleter(new CE_CommandTab());

		// Load currency holder
		if (CE_Utility.playerDataConfig.getConfig().contains("CURRENCY_HOLDER")){
			List<Map<?, ?>> data = CE_Utility.playerDataConfig.getConfig().getMapList("CURRENCY_HOLDER");
			for (Map<?, ?> d : data)
				DataHolder.CURRENCY_HOLDER = (Map<String, Integer>) d;
		}else{
			DataHolder.CURRENCY_HOLDER = new HashMap<>();
		}

		// Update config.yml when its version differs from the plugin's
		if (core.getConfig().contains("Config_Ver")){
			String config_version = core.getConfig().getString("Config_Ver");
			// A null value becomes an empty string, which does not match the plugin version, so it
			// counts as outdated; for example Config_Ver "1.0" with plugin version "1.1" triggers
			// updateConfigYML. A missing key skips the check.
			config_version = config_version != null ? config_version : "";
			if (!config_version.equalsIgnoreCase(core.getDescription().getVersion())) {
				core.getLogger().info(ANSI_Color.GREEN + "Updating " + ANSI_Color.YELLOW + "Config.yml" + ANSI_Color.GREEN + " to latest version" + ANSI_Color.RESET);
				FileUtil.updateConfigYML(core);
			}else
				core.getLogger().info(ANSI_Color.YELLOW + "Config.yml" + ANSI_Color.GREEN + " is up to date" + ANSI_Color.RESET);
		}

		new StatusHandler().onStatusUpdate(core);
		new CustomRecipe().loadRecipe(core);
		ItemUtility.loadLootItems(core);
		LootingUtility.load(core);
		TreasureData.LoadTreasureData();
		TreasureData.LoadPlayerAbilityChecker(core);
		try{
			// Class.forName initializes each class, so its static initializers run now rather than
			// on first use; an unknown name throws ClassNotFoundException.
			Class.forName("me.garrinix.ce3.Data.SecurityDataHandler");
			Class.forName("me.garrinix.ce3.Utility.ItemUtility");
			Class.forName("me.garrinix.ce3.Data.DataHolder");
			Class.forName("me.garrinix.ce3.Data.Quest.QuestHandler");
			Class.forName("me.garrinix.ce3.Data.Language.LanguageData");
			Class.forName("me.garrinix.ce3.Utility.WorldUtility");
			Class.forName("me.garrinix.ce3.Handlers.ParticleHandler");
			Class.forName("me.garrinix.ce3.Data.TradingSystem");
			TradingSystem.loadSystem(core);
			ThreadHandler.LoadThread(core);
			// The setting is divided by 100; for example 25 gives a chance of 0.25.
			ParticleHandler.particle_chance = core.getConfig().getDouble("ParticleAmount") / 100;
		}catch (Exception error) {
			// Every line is logged whichever step threw, not just the failing one, and startup
			// continues.
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "SecurityDataHandler.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "ItemUtility.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "DataHolder.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "QuestHandler.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "LanguageData.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "WorldUtility.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "ParticleHandler.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "TradingSystem.class");
			core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "ThreadHandler.class");
			core.getLogger().info(ANSI_Color.RED + "The plugin can still run but expect some issues! -- " + error);
		}
	}
	/**
	 * Shutdown writes the same keys as reload, saves the three files and the protected border,
	 * then unloads looting and trading.
	 */
	public static void unLoad(){
		CE_Utility.playerDataConfig.getConfig().set("PlayerData", DataHolder.getPlayerList());
		CE_Utility.playerDataConfig.getConfig().set("PlayerAllies", DataHolder.getPlayerAllies());
		CE_Utility.playerDataConfig.getConfig().set("HideActionBar", DataHolder.getPlayerHideActionBar());
		CE_Utility.playerDataConfig.getConfig().set("CURRENCY_HOLDER", List.of(DataHolder.CURRENCY_HOLDER));
		CE_Utility.shopConfig.getConfig().set("SHOPS", DataHolder.getShopList());
		CE_Utility.questConfig.getConfig().set("QUESTS", DataHolder.getQuestList());
		CE_Utility.questConfig.getConfig().set("QUEST_ENTITY", DataHolder.getQuestAssociations());
		CE_Utility.playerDataConfig.saveConfig();
		CE_Utility.shopConfig.saveConfig();
		CE_Utility.questConfig.saveConfig();
		WorldUtility.saveProtectedBorder();
		LootingUtility.unload();
		TradingSystem.unloadSystem();
		// NoSuchMethodError is swallowed so shutdown finishes even when unregistering hits a
		// method missing at runtime.
		try{
			CustomEnchantment.unregisterEnchantments();
		}catch(NoSuchMethodError error){
		}
	}
	private static void check4Updates(){
		// Runs on the main thread with delay and period in ticks; at 20 ticks per second the first
		// run comes after 5 s (100 ticks) and then every 1728000 ticks, which is 24 hours.
		new BukkitRunnable() {
			@Override
			public void run() {
				UpdateChecker checker = new UpdateChecker(core, 102275);
				checker.getVersion(version -> {
					// Only a case-insensitive exact match counts as up to date; any other fetched
					// version logs the outdated message.
					if (core.getDescription().getVersion().equalsIgnoreCase(version))
						core.getLogger().info(ANSI_Color.GREEN + "Custom Enchants 3 - is updated");
					else
						core.getLogger().info(ANSI_Color.RED + "Custom Enchants 3 - is outdated\nCheck for updated version here: " + ANSI_Color.YELLOW + "https://www.spigotmc.org/resources/102275/");
					// The banner is logged on both branches, with the local and the fetched
					// version.
					core.getLogger().info(ANSI_Color.CYAN + StringUtil.ce_banner(core.getDescription().getVersion(), version));
				});
			}
		}.runTaskTimer(core, 100, 1728000);
	}
	/**
	 * Per-player variant: first run after 100 ticks, then every 72000 ticks (one hour at 20 ticks
	 * per second), sending chat lines only when the versions differ.
	 */
	public static void check4Updates(Player player){
		new BukkitRunnable() {
			@Override
			public void run() {
				// A run while the player is offline does nothing, and the task keeps its schedule.
				if (player.isOnline()) {
					UpdateChecker checker = new UpdateChecker(core, 102275);
					checker.getVersion(version -> {
						if (!core.getDescription().getVersion().equalsIgnoreCase(version)) {
							player.sendMessage(ChatColor.RED + "======================================");
							player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + " Custom Enchants 3 Update!!!");
							player.sendMessage(ChatColor.AQUA + " Update v" + ChatColor.GREEN + version + ChatColor.AQUA + " is out!");
							player.sendMessage(ChatColor.YELLOW + "\n More info at \n" + ChatColor.LIGHT_PURPLE + " https://www.spigotmc.org/resources/102275/");
							player.sendMessage(ChatColor.RED + "======================================");
						}
					});
				}
			}
		}.runTaskTimer(core, 100, 72000);
	}
}
