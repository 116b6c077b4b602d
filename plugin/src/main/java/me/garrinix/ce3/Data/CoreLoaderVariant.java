/*
 * Starts and stops the plugin's data. On enable it writes default files, optionally loads
 * settings, registers listeners, the customenchants command and recipes, and fills DataHolder from
 * YAML lists. On disable it unregisters enchantments and writes those lists back to their files.
 * The static block registers the serializable types before either method runs, since the lists
 * pass through Bukkit's configuration serialization. check4Updates schedules a repeating
 * comparison of the plugin's version with one fetched by UpdateChecker.
 */
package me.garrinix.ce3.Data;

import java.util.List;
import java.util.Objects;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAlly;
import me.garrinix.ce3.Data.EntityData.PlayerSkills;
import me.garrinix.ce3.Data.EntityData.SHOP;
import me.garrinix.ce3.Data.Quest.QuestAssociation;
import me.garrinix.ce3.Data.Quest.QuestObject;
import me.garrinix.ce3.Data.Quest.QuestObjective;
import me.garrinix.ce3.Data.Quest.QuestReward;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.Handlers.Command.CE_CommandExecutor;
import me.garrinix.ce3.Handlers.Command.CE_CommandTab;
import me.garrinix.ce3.Handlers.ListenerLoader;
import me.garrinix.ce3.Handlers.StatusHandler;
import me.garrinix.ce3.Handlers.UpdateChecker;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Static entry points for plugin enable and disable. The static block runs once, on first use of
 * this class.
 */
// A second version of CoreLoader, kept beside it; nothing registers or calls it.
public class CoreLoaderVariant {
    private static final PluginCore core;

    static {
        // Runs on first use of this class, so the plugin instance must already exist at that
        // point.
        core = PluginCore.getPlugin(PluginCore.class);
        // Registration has to precede every getList call on the player, shop and quest files, or
        // their entries would not come back as these objects.
        ConfigurationSerialization.registerClass(PlayerSkills.class);
        ConfigurationSerialization.registerClass(CE_Player.class);
        ConfigurationSerialization.registerClass(PlayerAlly.class);
        ConfigurationSerialization.registerClass(SHOP.class);
        ConfigurationSerialization.registerClass(QuestObjective.class);
        ConfigurationSerialization.registerClass(QuestReward.class);
        ConfigurationSerialization.registerClass(QuestObject.class);
        ConfigurationSerialization.registerClass(QuestAssociation.class);
    }

    /**
     * Loads data OnPluginStarts
     * e.g load enchantments, load item util
     */
    public static void onLoad() {
        core.saveDefaultConfig();
        // When pr is false the default config is written but this method loads no settings from
        // it.
        if (CEConfiguration.pr) {
            new CEConfiguration().OnLoad(core.getConfig(), core);
        }
        ListenerLoader.registerListeners(core);
        CE_Utility.playerDataConfig.saveDefaultConfig();
        CE_Utility.shopConfig.saveDefaultConfig();
        // getList returns an untyped list, so the cast is unchecked and a wrong element type shows
        // up only when an element is used; a missing key passes null on to DataHolder.
        DataHolder.setPlayerList((List<CE_Player>) CE_Utility.playerDataConfig.getConfig().getList("PlayerData"));
        DataHolder.setPlayerAllies((List<PlayerAlly>) CE_Utility.playerDataConfig.getConfig().getList("PlayerAllies"));
        DataHolder.setShopList((List<SHOP>) CE_Utility.shopConfig.getConfig().getList("SHOPS"));
        DataHolder.setQuestList((List<QuestObject>) CE_Utility.questConfig.getConfig().getList("QUESTS"));
        DataHolder.setQuestAssociations((List<QuestAssociation>) CE_Utility.questConfig.getConfig().getList("QUEST_ENTITY"));
        // requireNonNull throws if plugin.yml declares no customenchants command, which stops the
        // rest of onLoad.
        Objects.requireNonNull(PluginCore.getPlugin(PluginCore.class).getCommand("customenchants")).setExecutor(new CE_CommandExecutor());
        Objects.requireNonNull(PluginCore.getPlugin(PluginCore.class).getCommand("customenchants")).setTabCompleter(new CE_CommandTab());
        new StatusHandler().onStatusUpdate(core);
        new CustomRecipe().loadRecipe(core);
        // Class.forName initializes each named class and runs its static blocks now rather than on
        // first use; any exception logs all three names, whichever class failed.
        try {
            Class.forName("me.garrinix.ce3.Utility.ItemUtility");
            Class.forName("me.garrinix.ce3.Data.DataHolder");
            Class.forName("me.garrinix.ce3.Data.Quest.QuestHandler");
        } catch (Exception error) {
            core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "ItemUtility.class");
            core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "DataHolder.class");
            core.getLogger().info(ANSI_Color.RED + "Failed to load " + ANSI_Color.YELLOW + "QuestHandler.class");
        }

    }

    /**
     * Unloads data OnPluginDisabled
     * e.g unregister enchants,
     */
    public static void unLoad() {
        // Each in-memory list is set into its configuration before that file's saveConfig, since
        // saveConfig writes only what getConfig holds.
        CustomEnchantment.unregisterEnchantments();
        CE_Utility.playerDataConfig.getConfig().set("PlayerData", DataHolder.getPlayerList());
        CE_Utility.playerDataConfig.getConfig().set("PlayerAllies", DataHolder.getPlayerAllies());
        CE_Utility.shopConfig.getConfig().set("SHOPS", DataHolder.getShopList());
        CE_Utility.questConfig.getConfig().set("QUESTS", DataHolder.getQuestList());
        CE_Utility.questConfig.getConfig().set("QUEST_ENTITY", DataHolder.getQuestAssociations());
        // saveConfig logs an IOException instead of throwing, so a failed player file does not
        // stop the shop and quest saves.
        CE_Utility.playerDataConfig.saveConfig();
        CE_Utility.shopConfig.saveConfig();
        CE_Utility.questConfig.saveConfig();
    }

    private static void check4Updates() {
        // First run after 100 ticks, then every 1,728,000 ticks, which is 86,400 seconds or 24
        // hours at 20 ticks a second.
        new BukkitRunnable() {
            public void run() {
                // The fetched version is compared with plugin.yml's version ignoring case, and the
                // banner is logged whichever way the comparison goes.
                new UpdateChecker(core, 102275).getVersion(version -> {
                    if (core.getDescription().getVersion().equalsIgnoreCase(version)) {
                        core.getLogger().info(ANSI_Color.GREEN + "Custom Enchants 3 - is updated");
                    } else {
                        core.getLogger().info(ANSI_Color.RED + "Custom Enchants 3 - is outdated\n" + "Check for updated version here: " + ANSI_Color.YELLOW + "https://www.spigotmc.org/resources/102275/");
                    }
                    core.getLogger().info(ANSI_Color.CYAN + StringUtil.ce_banner(core.getDescription().getVersion(), version));
                });
            }
        }.runTaskTimer(core, 100L, 1728000L);
    }
}
