package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.Quest.QuestHandler;
import me.garrinix.ce3.Utility.CE_Utility;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener
{
    /**
     * LOWEST runs first, so later chat listeners see the message with the rank icon already
     * prepended.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private void onChatRank(AsyncPlayerChatEvent event)
    {
        if(event.isCancelled()) return;
        CE_Player player = CE_Utility.getPlayer(event.getPlayer());
        // Players without CE data keep their message unchanged.
        if(player == null) return;
        String message = event.getMessage();
        // no rank icon while the player has a quest session
        if(QuestHandler.getSession(player.getUUID()) == null)
            event.setMessage(CE_Utility.getRankIcon(player) + ChatColor.RESET + message);
    }

    /**
     * Runs after onChatRank: the line of a player in a quest session answers the session (see
     * QuestHandler) and is not sent to the others.
     */
    @EventHandler
    private void onChatSession(AsyncPlayerChatEvent event)
    {
        if(QuestHandler.getSession(event.getPlayer().getUniqueId().toString()) == null) return;
        event.setCancelled(true);
        QuestHandler.onSessionChat(event.getPlayer(), event.getMessage());
    }
}
