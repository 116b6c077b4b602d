// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    /** The key written as "namespace:key". */
    public static NamespacedKey fromString(String string) {
        // Text without a colon throws StringIndexOutOfBoundsException here; Bukkit's fromString
        // puts such a key in the minecraft namespace.
        int colon = string.indexOf(':');
        return new NamespacedKey(string.substring(0, colon), string.substring(colon + 1));
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
