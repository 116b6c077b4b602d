// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.configuration.serialization;

import java.util.Map;

/**
 * A value a configuration can save: serialize() gives its fields; the class also has a static deserialize(Map),
 * a static valueOf(Map) or a constructor taking the Map, and is registered with ConfigurationSerialization.
 */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
