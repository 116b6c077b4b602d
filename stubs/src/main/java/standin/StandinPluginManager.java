// Stand-in for the game server: the plugin manager (plugin loading from plugin.yml, event dispatch, permission defaults).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugins are created on the calling thread, with their constructor data handed over through a
 * ThreadLocal. Events go straight to reflected handler methods kept in one list, not through
 * per-class HandlerLists. Permission defaults come from the plugin.yml permissions collected at
 * load time.
 */
public class StandinPluginManager implements PluginManager {
    /** What a JavaPlugin being created takes in its constructor. */
    public record PluginInit(PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
    }

    private static final ThreadLocal<PluginInit> INIT = new ThreadLocal<>();

    /** Called by the JavaPlugin constructor: the init of the plugin being created, or null. */
    public static PluginInit takeInit() {
        PluginInit init = INIT.get();
        INIT.remove();
        return init;
    }

    /** One @EventHandler method of a registered listener. */
    public record Registration(Plugin plugin, Listener listener, Method method, Class<? extends Event> eventType,
            EventPriority priority, boolean ignoreCancelled) {
    }

    private final StandinServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    public StandinPluginManager(StandinServer server) {
        this.server = server;
    }

    /** Loads the plugin whose plugin.yml the class loader holds (tests: the plugin on the class path). */
    public Plugin loadPlugin(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml on the class path");
            }
            return load(new PluginDescriptionFile(in), loader);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Cannot read plugin.yml", ex);
        }
    }

    /** Loads a plugin jar through a class loader of its own. */
    public Plugin loadPlugin(File jar) {
        PluginDescriptionFile description;
        try (JarFile file = new JarFile(jar)) {
            ZipEntry entry = file.getEntry("plugin.yml");
            if (entry == null) {
                throw new IllegalArgumentException("Jar does not contain plugin.yml: " + jar);
            }
            try (InputStream in = file.getInputStream(entry)) {
                description = new PluginDescriptionFile(in);
            }
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()},
                    StandinPluginManager.class.getClassLoader());
            return load(description, loader);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Cannot read " + jar, ex);
        }
    }

    private Plugin load(PluginDescriptionFile description, ClassLoader loader) {
        if (plugins.containsKey(description.getName().toLowerCase(Locale.ROOT))) {
            throw new IllegalStateException("Plugin " + description.getName() + " is already loaded");
        }
        JavaPlugin plugin;
        INIT.set(new PluginInit(description, new File(server.getPluginsFolder(), description.getName()), loader));
        try {
            Class<?> main = Class.forName(description.getMain(), true, loader);
            plugin = main.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException ex) {
            throw new IllegalStateException("Cannot create " + description.getMain(), ex.getCause());
        } catch (ReflectiveOperationException | ClassCastException ex) {
            throw new IllegalStateException("Cannot create " + description.getMain(), ex);
        } finally {
            INIT.remove();
        }
        plugins.put(description.getName().toLowerCase(Locale.ROOT), plugin);
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            server.registerCommand(plugin, commandFrom(e.getKey(), e.getValue(), plugin));
        }
        for (Permission permission : description.getPermissions()) {
            permissions.put(permission.getName().toLowerCase(Locale.ROOT), permission);
        }
        plugin.onLoad();
        return plugin;
    }

    private static PluginCommand commandFrom(String name, Map<String, Object> data, Plugin plugin) {
        PluginCommand command = new PluginCommand(name, plugin);
        if (data.get("usage") != null) {
            command.setUsage(String.valueOf(data.get("usage")));
        }
        Object aliases = data.get("aliases");
        if (aliases instanceof List<?> list) {
            List<String> names = new ArrayList<>();
            list.forEach(a -> names.add(String.valueOf(a)));
            command.setAliases(names);
        } else if (aliases != null) {
            command.setAliases(List.of(String.valueOf(aliases)));
        }
        if (data.get("permission") != null) {
            command.setPermission(String.valueOf(data.get("permission")));
        }
        if (data.get("permission-message") != null) {
            command.setPermissionMessage(String.valueOf(data.get("permission-message")));
        }
        return command;
    }

    /**
     * No PluginEnableEvent is fired here, unlike Bukkit, which calls it after onEnable.
     */
    public void enablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin && !plugin.isEnabled()) {
            try {
                javaPlugin.setEnabled(true);
            } catch (Throwable ex) {
                server.reportError("Error occurred while enabling " + plugin.getDescription().getFullName(), ex);
            }
        }
    }

    /**
     * This only cancels the plugin's tasks and drops its listeners, and it fires no
     * PluginDisableEvent. Bukkit fires that event and also unregisters the plugin's services and
     * messaging channels.
     */
    public void disablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin javaPlugin && plugin.isEnabled()) {
            try {
                javaPlugin.setEnabled(false);
            } catch (Throwable ex) {
                server.reportError("Error occurred while disabling " + plugin.getDescription().getFullName(), ex);
            }
            server.getScheduler().cancelTasks(plugin);
            synchronized (this) {
                registrations.removeIf(r -> r.plugin() == plugin);
            }
        }
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>();
        for (Method m : listener.getClass().getMethods()) {
            methods.add(m);
        }
        for (Method m : listener.getClass().getDeclaredMethods()) {
            methods.add(m);
        }
        List<Registration> found = new ArrayList<>();
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            // Any Event subclass is accepted here, including one with no static getHandlerList,
            // which Bukkit refuses with IllegalPluginAccessException.
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                server.reportError(plugin.getName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass(), null);
                continue;
            }
            method.setAccessible(true);
            found.add(new Registration(plugin, listener, method, method.getParameterTypes()[0].asSubclass(Event.class),
                    handler.priority(), handler.ignoreCancelled()));
        }
        synchronized (this) {
            registrations.addAll(found);
        }
    }

    /**
     * Calls every handler whose event type is the event's class or a supertype of it, by priority LOWEST..HIGHEST
     * (registration order within one), skipping ignoreCancelled handlers while the event is cancelled. A handler
     * that throws is reported (see StandinServer.getErrors) and the others still run.
     */
    public <T extends Event> T callEvent(T event) {
        List<Registration> matching = new ArrayList<>();
        synchronized (this) {
            for (Registration r : registrations) {
                // Matching uses isInstance, so a handler for any supertype receives the event.
                // Bukkit instead uses the HandlerList declared by the event's class or its nearest
                // superclass, and it has no check that an event's async flag matches the calling
                // thread.
                if (r.eventType().isInstance(event)) {
                    matching.add(r);
                }
            }
        }
        matching.sort(Comparator.comparingInt(r -> r.priority().ordinal()));
        for (Registration r : matching) {
            if (r.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException ex) {
                server.reportError("Could not pass event " + event.getClass().getSimpleName() + " to "
                        + r.plugin().getDescription().getFullName(), ex.getCause());
            } catch (IllegalAccessException ex) {
                server.reportError("Could not call " + r.method(), ex);
            }
        }
        return event;
    }

    /**
     * The default value of a permission for a player who is (not) an operator: its plugin.yml default if declared;
     * else the value a declared parent whose default applies gives it as a child; else op (undeclared permissions
     * belong to operators).
     */
    public boolean permissionDefault(String name, boolean op) {
        String key = name.toLowerCase(Locale.ROOT);
        Permission declared = permissions.get(key);
        if (declared != null) {
            return declared.getDefault().getValue(op);
        }
        for (Permission parent : permissions.values()) {
            if (parent.getDefault().getValue(op)) {
                Boolean value = expand(parent.getName(), true, new LinkedHashMap<>()).get(key);
                if (value != null) {
                    return value;
                }
            }
        }
        return op;
    }

    /** The permission with the value, and its declared children (recursively): child value false inverts. */
    public Map<String, Boolean> expand(String name, boolean value, Map<String, Boolean> into) {
        String key = name.toLowerCase(Locale.ROOT);
        if (into.containsKey(key)) {
            return into;
        }
        into.put(key, value);
        Permission permission = permissions.get(key);
        if (permission != null) {
            for (Map.Entry<String, Boolean> child : permission.getChildren().entrySet()) {
                expand(child.getKey(), child.getValue() == value, into);
            }
        }
        return into;
    }
}
