// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getName();

    UUID getUniqueId();

    void sendMessage(String message);

    PlayerInventory getInventory();

    GameMode getGameMode();

    void closeInventory();

    int getLevel();

    void setLevel(int level);

    boolean isOp();

    boolean isOnline();

    boolean isSneaking();

    void setFlying(boolean flying);

    void setWalkSpeed(float speed);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    List<Entity> getNearbyEntities(double x, double y, double z);

    PermissionAttachment addAttachment(Plugin plugin, String permission, boolean value);

    Spigot spigot();

    /** Chat extras; the stand-in player overrides sendMessage to keep the text. */
    class Spigot {
        /**
         * Does nothing in this stub, whereas on a server the components reach the player in the
         * chosen chat position.
         */
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
        }
    }
}
