/*
 * Creates one instance of each plugin listener and registers it with Bukkit, so that its event
 * handler methods start receiving events. Each call creates and registers a new set of instances.
 * Each instance keeps its own state.
 */
package me.garrinix.ce3.Handlers;

import me.garrinix.ce3.Handlers.Listeners.AnvilEvent;
import me.garrinix.ce3.Handlers.Listeners.ChatEvent;
import me.garrinix.ce3.Handlers.Listeners.ConsumeEvent;
import me.garrinix.ce3.Handlers.Listeners.Crafting;
import me.garrinix.ce3.Handlers.Listeners.Enchant.ActionEvent;
import me.garrinix.ce3.Handlers.Listeners.Enchant.AttackingEvent;
import me.garrinix.ce3.Handlers.Listeners.Enchant.DeathEvent;
import me.garrinix.ce3.Handlers.Listeners.Enchant.DisenchantEvent;
import me.garrinix.ce3.Handlers.Listeners.Enchant.MovementEvent;
import me.garrinix.ce3.Handlers.Listeners.Enchant.ProjectileEvent;
import me.garrinix.ce3.Handlers.Listeners.Enchant.ToolsEvent;
import me.garrinix.ce3.Handlers.Listeners.EnchantingEvent;
import me.garrinix.ce3.Handlers.Listeners.ExpEvent;
import me.garrinix.ce3.Handlers.Listeners.InventoryEvent;
import me.garrinix.ce3.Handlers.Listeners.InventoryTutorialEvent;
import me.garrinix.ce3.Handlers.Listeners.JoinEvent;
import me.garrinix.ce3.Handlers.Listeners.Looting.LootingEvent;
import me.garrinix.ce3.Handlers.Listeners.MobSpawnEvent;
import me.garrinix.ce3.Handlers.Listeners.Quest.PlayerQuests;
import me.garrinix.ce3.PluginCore;

import org.bukkit.event.Listener;

public class ListenerLoader {

    /**
     * Registers every listener of the plugin once, with the server's plugin manager.
     */
    public static void registerListeners(PluginCore core) {
        // ParticleHandler sits in this package and needs no import. ActionEvent keeps its wand
        // maps in instance fields, so every click uses the maps of the instance created here.
        // Another ActionEvent instance would have separate maps.
        Listener[] listeners = {
                new JoinEvent(), new ChatEvent(), new Crafting(), new AnvilEvent(), new ConsumeEvent(),
                new EnchantingEvent(), new InventoryEvent(), new InventoryTutorialEvent(), new MobSpawnEvent(),
                new PlayerQuests(), new ActionEvent(), new AttackingEvent(), new DeathEvent(), new DisenchantEvent(),
                new MovementEvent(), new ProjectileEvent(), new ToolsEvent(), new ParticleHandler(), new LootingEvent(),
                new ExpEvent()
        };
        for (Listener listener : listeners) {
            // Bukkit finds the listener's @EventHandler methods, including private ones, and ties
            // them to core.
            core.getServer().getPluginManager().registerEvents(listener, core);
        }
    }
}
