// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandinPluginManager;
import standin.StandinServer;

/**
 * A plugin's main class. The stand-in's plugin manager creates it (it sets the description, data folder
 * pluginsFolder/&lt;name&gt;, class loader and logger before the subclass constructor runs).
 */
public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final ClassLoader classLoader;
    private final File configFile;
    private final Logger logger;
    private boolean enabled;
    private FileConfiguration newConfig;

    /**
     * Bukkit's constructor instead checks that the class came from its plugin class loader,
     * throwing IllegalStateException otherwise.
     */
    protected JavaPlugin() {
        StandinPluginManager.PluginInit init = StandinPluginManager.takeInit();
        if (init == null) {
            throw new IllegalStateException("JavaPlugin requires being created by the plugin manager (loadPlugin)");
        }
        this.description = init.description();
        this.dataFolder = init.dataFolder();
        this.classLoader = init.classLoader();
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = pluginLogger(description.getName());
    }

    /** A logger writing "[LEVEL] [Name] message" lines to standard error. */
    private static Logger pluginLogger(String name) {
        // Bukkit's plugin logger prefixes "[Name] " and passes records to the server's logger;
        // this one has no parent and prints to standard error itself.
        Logger log = new Logger(name, null) {
        };
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                String msg = record.getMessage();
                if (record.getParameters() != null && record.getParameters().length > 0) {
                    msg = java.text.MessageFormat.format(msg, record.getParameters());
                }
                System.err.println("[" + record.getLevel() + "] [" + name + "] " + msg);
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.err);
                }
            }

            @Override
            public void flush() {
                System.err.flush();
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void onLoad() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Enables or disables the plugin, calling onEnable/onDisable on a change. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final Server getServer() {
        return StandinServer.get();
    }

    /** The data folder's config.yml, with the jar's config.yml as defaults. */
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defConfigStream = getResource("config.yml");
        if (defConfigStream != null) {
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defConfigStream, StandardCharsets.UTF_8)));
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a resource of the plugin's jar into the data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        File outFile = new File(dataFolder, resourcePath);
        outFile.getParentFile().mkdirs();
        try (InputStream input = in) {
            if (!outFile.exists() || replace) {
                try (OutputStream out = new FileOutputStream(outFile)) {
                    input.transferTo(out);
                }
            } else {
                logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because "
                        + outFile.getName() + " already exists.");
            }
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    /** A resource of the plugin's jar (through its class loader), or null. */
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.getResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    /** The command of this name (or alias) declared in this plugin's plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = StandinServer.get().getPluginCommand(name.toLowerCase(Locale.ROOT));
        if (command == null || command.getPlugin() != this) {
            command = StandinServer.get().getPluginCommand(
                    description.getName().toLowerCase(Locale.ROOT) + ":" + name.toLowerCase(Locale.ROOT));
        }
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** The loaded instance of this plugin class. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin plugin : StandinServer.get().getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) {
                return clazz.cast(plugin);
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " is not a loaded plugin");
    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}
