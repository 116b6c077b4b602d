// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();

    void setOp(boolean op);
}
