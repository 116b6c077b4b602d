// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

/** Permissions a plugin set on one permissible. */
public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    public Map<String, Boolean> getPermissions() {
        return new LinkedHashMap<>(permissions);
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(java.util.Locale.ROOT), value);
    }
}
