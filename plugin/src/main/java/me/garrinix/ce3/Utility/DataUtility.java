package me.garrinix.ce3.Utility;

import me.garrinix.ce3.PluginCore;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.LivingEntity;
import org.bukkit.persistence.PersistentDataType;

/**
 * Text values kept in an entity's persistent data, under keys of this plugin.
 */
public class DataUtility {

    public static void SetPersistentData(LivingEntity entity, String key, String value) {
        entity.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), key), PersistentDataType.STRING, value);
    }

    /**
     * Returns "" when the entity holds nothing under the key.
     */
    public static String GetPersistentData(LivingEntity entity, String key) {
        String value = entity.getPersistentDataContainer().get(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), key), PersistentDataType.STRING);
        return value != null ? value : "";
    }
}
