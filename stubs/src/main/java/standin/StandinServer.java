// Stand-in for the game server: the server itself (players, worlds, commands, plugins, scheduler, recipes).
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;

public class StandinServer implements Server {
    /** What the stand-in reports as the server's API version. */
    public static final String BUKKIT_VERSION = "1.20.4-R0.1-SNAPSHOT";

    private static StandinServer current;

    /** Sees what players receive and open (the Runner prints it). */
    public interface Observer {
        default void message(StandinPlayer player, String text) {
        }

        default void opened(StandinPlayer player, Inventory inventory) {
        }
    }

    /** Something that went wrong in plugin code run by the server (handler, task, command), as logged. */
    public record ReportedError(String message, Throwable cause) {
    }

    private final File pluginsFolder;
    private final StandinScheduler scheduler = new StandinScheduler();
    private final StandinPluginManager pluginManager;
    private final Map<String, StandinWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, StandinPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, StandinPlayer> known = new LinkedHashMap<>();
    /** The names of the players who ever joined in this folder, kept in its known-players.txt ("uuid name" lines). */
    private final Map<UUID, String> knownNames = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<ReportedError> errors = Collections.synchronizedList(new ArrayList<>());
    private final StandinConsoleSender console = new StandinConsoleSender();
    private Observer observer = new Observer() {
    };

    private StandinServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        this.pluginManager = new StandinPluginManager(this);
        createWorld("world");
        try {
            if (knownPlayersFile().exists()) {
                for (String line : Files.readAllLines(knownPlayersFile().toPath())) {
                    knownNames.put(UUID.fromString(line.substring(0, 36)), line.substring(37));
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private File knownPlayersFile() {
        return new File(pluginsFolder, "known-players.txt");
    }

    /** The current server; created on first use, with a fresh temporary plugins folder. */
    public static synchronized StandinServer get() {
        if (current == null) {
            try {
                current = new StandinServer(Files.createTempDirectory("standin-plugins").toFile());
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return current;
    }

    /** Replaces the current server with a fresh one whose plugins keep their data under pluginsFolder. */
    public static synchronized StandinServer reset(File pluginsFolder) {
        pluginsFolder.mkdirs();
        current = new StandinServer(pluginsFolder);
        return current;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public StandinScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandinPluginManager getPluginManager() {
        return pluginManager;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public Observer getObserver() {
        return observer;
    }

    // Worlds

    public StandinWorld getDefaultWorld() {
        return worlds.get("world");
    }

    public StandinWorld getWorld(String name) {
        return worlds.get(name);
    }

    public List<StandinWorld> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    /** The world of this name, created if there is none. */
    public StandinWorld createWorld(String name) {
        return worlds.computeIfAbsent(name, StandinWorld::new);
    }

    // Players

    /** A player named so joins (operator or not) at the default world's spawn 0,64,0; fires PlayerJoinEvent. */
    public StandinPlayer join(String name, boolean op) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        if (online.containsKey(id)) {
            throw new IllegalStateException(name + " is already online");
        }
        StandinPlayer player = new StandinPlayer(name, id, getDefaultWorld().getSpawnLocation());
        player.setOp(op);
        player.setOnline(true);
        online.put(id, player);
        known.put(id, player);
        if (!name.equals(knownNames.put(id, name))) {
            try {
                Files.write(knownPlayersFile().toPath(), knownNames.entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).toList());
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        getDefaultWorld().addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The player leaves: its open inventory closes and it is no longer online. */
    public void quit(StandinPlayer player) {
        player.closeInventory();
        online.remove(player.getUniqueId());
        player.setOnline(false);
        ((StandinWorld) player.getWorld()).removeEntity(player);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(online.values()));
    }

    /** The online player of this name, or else the one whose name starts with it (shortest first), or null. */
    @Override
    public Player getPlayer(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        Player found = null;
        int delta = Integer.MAX_VALUE;
        for (StandinPlayer player : online.values()) {
            String playerName = player.getName().toLowerCase(Locale.ROOT);
            if (playerName.equals(lower)) {
                return player;
            }
            if (playerName.startsWith(lower) && playerName.length() - lower.length() < delta) {
                found = player;
                delta = playerName.length() - lower.length();
            }
        }
        return found;
    }

    /** The online player of this name (ignoring case), or null. */
    public StandinPlayer getPlayerExact(String name) {
        for (StandinPlayer player : online.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    /** The player with this id as last seen (online or not); one known by name only if it joined in an earlier run, nameless if it never joined. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        StandinPlayer player = known.get(id);
        return player != null ? player : new UnknownPlayer(id, knownNames.get(id));
    }

    /** A player who is not in this run: the name it joined with before, or no name if it never joined. */
    public record UnknownPlayer(UUID uniqueId, String name) implements OfflinePlayer {
        @Override
        public String getName() {
            return name;
        }
    }

    public String getBukkitVersion() {
        return BUKKIT_VERSION;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandinInventory(owner, size, title);
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        recipes.add(recipe);
        return true;
    }

    public List<Recipe> getRecipes() {
        return new ArrayList<>(recipes);
    }

    // Time

    /** Advances n ticks: scheduled tasks run, potion effects run down. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick(1);
            for (StandinWorld world : getWorlds()) {
                world.tick();
            }
        }
    }

    // Commands

    public StandinConsoleSender getConsoleSender() {
        return console;
    }

    /** Registers a plugin.yml command under its name, its aliases and "plugin:name" (first come keeps a name). */
    public void registerCommand(Plugin plugin, PluginCommand command) {
        String prefix = plugin.getName().toLowerCase(Locale.ROOT) + ":";
        List<String> names = new ArrayList<>();
        names.add(command.getName());
        names.addAll(command.getAliases());
        for (String name : names) {
            String key = name.toLowerCase(Locale.ROOT);
            commands.put(prefix + key, command);
            commands.putIfAbsent(key, command);
        }
    }

    /** The command registered under this name or alias, or null. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs a command line (without the slash) as the sender: the label is the first word, lower-cased; the
     * command's executor gets the rest split on spaces. Unknown commands tell the sender so and return false.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        if (args.length == 0) {
            return false;
        }
        String label = args[0].toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
        } catch (Throwable ex) {
            reportError("Unhandled exception executing command '" + commandLine + "' in plugin "
                    + command.getPlugin().getDescription().getFullName(), ex);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** Tab completions for a partly typed command line (without the slash); the last word is being typed. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ", -1);
        PluginCommand command = commands.get(args[0].toLowerCase(Locale.ROOT));
        if (command == null || args.length < 2) {
            return new ArrayList<>();
        }
        try {
            return command.tabComplete(sender, args[0].toLowerCase(Locale.ROOT), Arrays.copyOfRange(args, 1, args.length));
        } catch (Throwable ex) {
            reportError("Unhandled exception during tab completion of '" + commandLine + "'", ex);
            return new ArrayList<>();
        }
    }

    // Errors

    /** Logs a failure of plugin code to standard error and keeps it (see getErrors). */
    public void reportError(String message, Throwable cause) {
        errors.add(new ReportedError(message, cause));
        System.err.println("[SEVERE] " + message);
        if (cause != null) {
            cause.printStackTrace(System.err);
        }
    }

    /** Every failure reported so far, in order. */
    public List<ReportedError> getErrors() {
        return new ArrayList<>(errors);
    }
}
