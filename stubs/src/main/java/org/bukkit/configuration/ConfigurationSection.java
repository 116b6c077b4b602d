// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A node of a configuration; paths are dotted ("a.b.c"). */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    /** Sets the value at the path (creating sections on the way); null removes it. */
    void set(String path, Object value);

    String getString(String path);

    int getInt(String path);

    double getDouble(String path);

    boolean getBoolean(String path);

    List<?> getList(String path);

    List<String> getStringList(String path);

    List<Map<?, ?>> getMapList(String path);

    ConfigurationSection getConfigurationSection(String path);
}
