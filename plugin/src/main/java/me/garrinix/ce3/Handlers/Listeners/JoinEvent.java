/*
 * On each join, registers the player if needed and applies the admin permission check. Operators
 * get an update check and, unless CEConfiguration.pr is set, a repeating advert. Any held proceeds
 * from sales are then paid into the player's balance.
 */
package me.garrinix.ce3.Handlers.Listeners;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.CoreLoader;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Data.SecurityDataHandler;
import me.garrinix.ce3.Data.TradingSystem;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinEvent implements Listener {
	@EventHandler
	private void onJoinEvent(PlayerJoinEvent event) {
		if (!CE_Utility.Registered(event.getPlayer())) {
			CE_Utility.registerPlayer(event.getPlayer());
		}
		// Grants or withholds customenchants.admin from the names in Authorization.yml.
		SecurityDataHandler.verifyPermission(event.getPlayer());
		if (event.getPlayer().isOp()) {
			CoreLoader.check4Updates(event.getPlayer());
			// The advert first runs after 100 ticks and then every 72000 ticks, an hour at 20
			// ticks per second; a new timer starts on each operator join.
			if (!CEConfiguration.pr) {
				new BukkitRunnable() {
					@Override
					public void run() {
						StringUtil.showAdvertise(event.getPlayer());
					}
				}.runTaskTimer(PluginCore.getPlugin(PluginCore.class), 100, 72000);
			}
		}
		// Held proceeds are keyed by UUID string; withdrawSoldHold returns the amount that is
		// added to the balance before the notice is sent.
		if (TradingSystem.hasSoldHold(event.getPlayer().getUniqueId().toString())) {
			PlayerAdapter.getPlayer(event.getPlayer()).addBalance(TradingSystem.withdrawSoldHold(event.getPlayer().getUniqueId().toString()));
			PlayerAdapter.getPlayer(event.getPlayer()).sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + LanguageData.get("SellRacoShopInfo09"));
		}
	}
}
