// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/** The contents of a plugin's plugin.yml: main, name, version, authors, commands and permissions. */
public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> authors = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    public PluginDescriptionFile(InputStream stream) {
        this(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Reader reader) {
        // A malformed or incomplete plugin.yml throws IllegalArgumentException here, where Bukkit
        // throws the checked InvalidDescriptionException.
        Object loaded = new Yaml().load(reader);
        if (!(loaded instanceof Map)) {
            throw new IllegalArgumentException("plugin.yml is not a map");
        }
        Map<String, Object> map = (Map<String, Object>) loaded;
        // Bukkit also rejects names with characters outside letters, digits, space, underscore,
        // dot and hyphen, and turns spaces into underscores.
        name = required(map, "name");
        main = required(map, "main");
        version = required(map, "version");
        if (map.get("author") != null) {
            authors.add(String.valueOf(map.get("author")));
        }
        if (map.get("authors") instanceof List<?> list) {
            list.forEach(a -> authors.add(String.valueOf(a)));
        } else if (map.get("authors") != null) {
            authors.add(String.valueOf(map.get("authors")));
        }
        if (map.get("commands") instanceof Map<?, ?> cmds) {
            cmds.forEach((k, v) -> commands.put(String.valueOf(k),
                    v instanceof Map ? new LinkedHashMap<>((Map<String, Object>) v) : new LinkedHashMap<>()));
        }
        if (map.get("permissions") instanceof Map<?, ?> perms) {
            // Top-level permissions default to OP here even if plugin.yml sets default-permission,
            // which Bukkit honours.
            perms.forEach((k, v) -> readPermission(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : Map.of(),
                    PermissionDefault.OP));
        }
    }

    /** Adds the permission and, for children given as maps, the children as permissions of their own. */
    @SuppressWarnings("unchecked")
    private void readPermission(String permName, Map<String, Object> data, PermissionDefault parentDefault) {
        PermissionDefault def = parentDefault;
        if (data.get("default") != null) {
            def = PermissionDefault.getByName(String.valueOf(data.get("default")));
            if (def == null) {
                throw new IllegalArgumentException("'default' of permission " + permName + " is not valid");
            }
        }
        Map<String, Boolean> children = new LinkedHashMap<>();
        Object ch = data.get("children");
        if (ch instanceof List<?> list) {
            list.forEach(c -> children.put(String.valueOf(c), true));
        } else if (ch instanceof Map<?, ?> m) {
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (e.getValue() instanceof Map) {
                    readPermission(String.valueOf(e.getKey()), (Map<String, Object>) e.getValue(), def);
                    children.put(String.valueOf(e.getKey()), true);
                } else {
                    // Other child values become parseBoolean of their text, so unknown ones give
                    // false; Bukkit throws for values neither boolean nor map.
                    children.put(String.valueOf(e.getKey()), Boolean.parseBoolean(String.valueOf(e.getValue())));
                }
            }
        }
        permissions.add(new Permission(permName, def, children));
    }

    private static String required(Map<String, Object> map, String key) {
        Object v = map.get(key);
        if (v == null) {
            throw new IllegalArgumentException(key + " is not defined in plugin.yml");
        }
        return String.valueOf(v);
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAuthors() {
        return Collections.unmodifiableList(authors);
    }

    /** Command name -> its plugin.yml entries (description, usage, aliases, permission, permission-message). */
    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }

    public List<Permission> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
