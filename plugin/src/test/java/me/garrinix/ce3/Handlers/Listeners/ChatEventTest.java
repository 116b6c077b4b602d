/*
 * Tests the chat listener. The class setup names one admin and reloads the data so that player can
 * open a quest-creation session. The chat helper fires an AsyncPlayerChatEvent and returns the
 * message as the listeners left it.
 */
package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.ChatColor;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.*;

class ChatEventTest extends PluginTestBase {

    @BeforeAll
    static void admin() {
        writeDataFile("Authorization.yml", "plugin_admin_access: [Quinn]\n");
        CoreLoader.reload();
    }

    private static String chat(StandinPlayer player, String text) {
        return server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, text)).getMessage();
    }

    @Test
    void chatGetsTheRankIcon() {
        StandinPlayer cal = join("Cal", false);
        String icon = CE_Utility.getRankIcon(CE_Utility.getPlayer(cal));
        // A normal chat line becomes the sender's rank icon, then a reset code, then the text.
        assertEquals(icon + ChatColor.RESET + "hello", chat(cal, "hello"));

        // a player answering a quest-creation session gets no icon
        StandinPlayer quinn = join("Quinn", false);
        command(quinn, "/ce quest add");
        assertEquals("cancel", chat(quinn, "cancel"));
    }
}
