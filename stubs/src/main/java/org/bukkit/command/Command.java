// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** A command: name, usage, aliases and the permission it needs (null for none). */
public abstract class Command {
    private final String name;
    private String usageMessage;
    private List<String> aliases;
    private String permission;
    private String permissionMessage;

    protected Command(String name) {
        this.name = name;
        this.usageMessage = "/" + name;
        this.aliases = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    /** True if the sender may run this command; otherwise tells the sender so. */
    public boolean testPermission(CommandSender target) {
        if (permission == null || permission.isEmpty() || target.hasPermission(permission)) {
            return true;
        }
        if (permissionMessage == null) {
            target.sendMessage("You do not have permission to perform this command.");
        } else if (!permissionMessage.isEmpty()) {
            target.sendMessage(permissionMessage.replace("<permission>", permission));
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
