// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.inventory.meta;

import net.md_5.bungee.api.chat.BaseComponent;

public interface BookMeta extends ItemMeta {
    void setAuthor(String author);

    boolean setTitle(String title);

    Spigot spigot();

    /** Chat-component pages; the stand-in meta overrides addPage to keep them. */
    class Spigot {
        public void addPage(BaseComponent[]... pages) {
        }
    }
}
