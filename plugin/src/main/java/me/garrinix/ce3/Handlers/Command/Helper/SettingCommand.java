package me.garrinix.ce3.Handlers.Command.Helper;

import me.garrinix.ce3.Data.Language.LanguageData;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SettingCommand {

    /**
     * Sends the plugin wiki link, kept in the language data as "PluginWikiLink".
     */
    public static void ShowPluginWikiLink(Player player) {
        player.sendMessage(ChatColor.AQUA + LanguageData.get("PluginWikiLink"));
    }
}
