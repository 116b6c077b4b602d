// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.permissions;

/** The default of a permission declared in plugin.yml: true, false, op or not op. */
public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        switch (this) {
            case TRUE:
                return true;
            case FALSE:
                return false;
            case OP:
                return op;
            default:
                return !op;
        }
    }

    /** Reads a plugin.yml value (true, false, op, isop, notop, not op, !op, ...); null if unknown. */
    public static PermissionDefault getByName(String name) {
        String n = name.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z!]", "");
        switch (n) {
            case "true":
                return TRUE;
            case "false":
                return FALSE;
            case "op":
            case "isop":
            case "operator":
            case "isoperator":
            case "admin":
            case "isadmin":
                return OP;
            case "!op":
            case "notop":
            case "!operator":
            case "notoperator":
            case "!admin":
            case "notadmin":
                return NOT_OP;
            default:
                return null;
        }
    }
}
