package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Registers players on first join.
 */
// A second version of JoinEvent, kept beside it; nothing registers or calls it.
public class JoinEventVariant implements Listener {

    @EventHandler
    private void onJoinEvent(PlayerJoinEvent event) {

        if (!CE_Utility.Registered(event.getPlayer()))
            CE_Utility.registerPlayer(event.getPlayer());

        // While pr is false, operators get a repeating task: first after 100 ticks (5 s), then
        // every 144000 ticks (2 hours).
        if(event.getPlayer().isOp() && !CEConfiguration.pr)
        {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // stop once the player has left so timers don't pile up on rejoin
                    if (!event.getPlayer().isOnline()) {
                        cancel();
                        return;
                    }
                    StringUtil.showAdvertise(event.getPlayer());
                }
            }.runTaskTimer(PluginCore.getPlugin(PluginCore.class),100,144000);
        }
    }
}
