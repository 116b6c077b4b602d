// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String permission);

    PermissionAttachment addAttachment(Plugin plugin, String permission, boolean value);

    PermissionAttachment addAttachment(Plugin plugin);

    void removeAttachment(PermissionAttachment attachment);
}
