package me.garrinix.ce3;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import standin.StandinServer;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Starts the plugin in the server stand-in as a server does (plugin.yml, onEnable), once per test class;
 * each test class runs in a JVM of its own, so the plugin's static state starts fresh.
 */
public abstract class PluginTestBase {

    protected static File folder;
    protected static StandinServer server;
    protected static Plugin plugin;

    @BeforeAll
    static void startServer() throws IOException {
        folder = Files.createTempDirectory("ce3-test").toFile();
        server = StandinServer.reset(folder);
        plugin = server.getPluginManager().loadPlugin(PluginTestBase.class.getClassLoader());
        server.getPluginManager().enablePlugin(plugin);
    }

    @AfterAll
    static void stopServer() {
        server.getPluginManager().disablePlugin(plugin);
    }

    @AfterEach
    void noErrors() {
        assertEquals(List.of(), server.getErrors().stream().map(e -> e.message() + ": " + e.cause()).collect(Collectors.toList()));
    }

    /**
     * Saves and stops the plugin, then starts it on a new server with the same folder, through a class loader of its own.
     * The plugin's classes are then the new loader's: reach them through plugin.getClass().getClassLoader(), not imports.
     */
    protected static void restart() {
        server.getPluginManager().disablePlugin(plugin);
        server = StandinServer.reset(folder);
        URL classes = PluginCore.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[]{classes}, PluginTestBase.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("me.garrinix.ce3.")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }

            @Override
            public URL getResource(String name) {
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        };
        plugin = server.getPluginManager().loadPlugin(loader);
        server.getPluginManager().enablePlugin(plugin);
    }

    /** A player joins; its join messages and opened screens are cleared. */
    protected static StandinPlayer join(String name, boolean op) {
        StandinPlayer player = server.join(name, op);
        server.tick(1);
        player.clearMessages();
        return player;
    }

    /** Runs a command line as the player types it, then a few ticks, and returns what the player received. */
    protected static List<String> command(StandinPlayer player, String line) {
        player.clearMessages();
        server.dispatchCommand(player, line.startsWith("/") ? line.substring(1) : line);
        server.tick(5);
        return messages(player);
    }

    /** Left-clicks a slot of the inventory the player has open. */
    protected static InventoryClickEvent click(StandinPlayer player, int slot) {
        Inventory top = player.getOpenInventoryTop();
        InventoryClickEvent event = server.getPluginManager().callEvent(
                new InventoryClickEvent(player, top, top, slot, ClickType.LEFT, top.getItem(slot)));
        server.tick(1);
        return event;
    }

    /** The messages the player received, colour codes stripped. */
    protected static List<String> messages(StandinPlayer player) {
        return player.getMessages().stream().map(m -> m.replaceAll("\u00a7.", "")).collect(Collectors.toList());
    }

    protected static String title(StandinPlayer player) {
        Inventory top = player.getOpenInventoryTop();
        return top == null ? null : ((standin.StandinInventory) top).getTitle();
    }

    /** Writes a file in the plugin's data folder before it starts (or before a reload). */
    protected static void writeDataFile(String path, String text) {
        try {
            File file = new File(folder, "CE3/" + path);
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
