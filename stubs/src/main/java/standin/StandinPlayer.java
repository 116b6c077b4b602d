// Stand-in for the game server: an online player (keeps the messages it receives, the inventory it has open, ...).
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

/**
 * Keeps everything sent to the player in lists for tests to read, and routes chat through the
 * server's observer instead of a client. Inventory opening and closing fire the Bukkit events
 * through the plugin manager, and permissions combine attachments with plugin.yml defaults.
 */
public class StandinPlayer extends StandinLivingEntity implements Player {
    public record Title(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    }

    private final String name;
    private final StandinPlayerInventory inventory = new StandinPlayerInventory();
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<Title> titles = new ArrayList<>();
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private final Set<UUID> hidden = new HashSet<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private Inventory openTop;
    private boolean op;
    private boolean online;
    private boolean sneaking;
    private int level;

    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            // The ChatMessageType is ignored, so action-bar and system messages are stored as
            // ordinary chat, unlike Spigot, which shows action-bar text above the hotbar.
            receive(BaseComponent.toLegacyText(components));
        }
    };

    public StandinPlayer(String name, UUID uniqueId, Location location) {
        super(EntityType.PLAYER, uniqueId, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    // Messages

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    private void receive(String text) {
        messages.add(text);
        StandinServer.get().getObserver().message(this, text);
    }

    /** Every text this player received (sendMessage and spigot().sendMessage), in order, colour codes kept. */
    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public void clearMessages() {
        messages.clear();
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(new Title(title, subtitle, fadeIn, stay, fadeOut));
    }

    public List<Title> getTitles() {
        return new ArrayList<>(titles);
    }

    /**
     * Empty body: no sound is played or recorded.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    // Inventories

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public EntityEquipment getEquipment() {
        return inventory;
    }

    /**
     * Closes what is open, then fires InventoryOpenEvent; unless cancelled the inventory is open (see
     * getOpenInventoryTop). Returns its view, or null if cancelled.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        InventoryOpenEvent event = StandinServer.get().getPluginManager().callEvent(new InventoryOpenEvent(this, inventory));
        if (event.isCancelled()) {
            return null;
        }
        openTop = inventory;
        StandinServer.get().getObserver().opened(this, inventory);
        return new InventoryView() {
        };
    }

    /** Fires InventoryCloseEvent for the open inventory, if any; nothing is open after. */
    @Override
    public void closeInventory() {
        Inventory top = openTop;
        if (top != null) {
            openTop = null;
            StandinServer.get().getPluginManager().callEvent(new InventoryCloseEvent(this, top));
        }
    }

    /** The inventory last opened, or null if none is open. */
    public Inventory getOpenInventoryTop() {
        return openTop;
    }

    // State

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * The value is ignored and nothing is stored, unlike Bukkit, which throws
     * IllegalArgumentException for true when flight is not allowed.
     */
    @Override
    public void setFlying(boolean flying) {
    }

    @Override
    public void setWalkSpeed(float speed) {
        if (speed < -1 || speed > 1) {
            throw new IllegalArgumentException(speed + " is too high");
        }
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        // The plugin argument is ignored, so one plugin's showPlayer undoes another's hidePlayer;
        // Bukkit keeps a player hidden while any plugin still hides them.
        hidden.add(player.getUniqueId());
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player.getUniqueId());
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    @Override
    protected boolean canTakeDamage() {
        return gameMode != GameMode.CREATIVE;
    }

    /** A player respawns at once: full health, at the default world's spawn. */
    @Override
    protected void afterDeath() {
        restore();
        teleport(StandinServer.get().getDefaultWorld().getSpawnLocation());
    }

    // Permissions

    /** The value an attachment gives (later attachments first, children included), else the plugin.yml default. */
    @Override
    public boolean hasPermission(String permission) {
        StandinPluginManager manager = StandinServer.get().getPluginManager();
        Map<String, Boolean> effective = new LinkedHashMap<>();
        for (int i = attachments.size() - 1; i >= 0; i--) {
            for (Map.Entry<String, Boolean> e : attachments.get(i).getPermissions().entrySet()) {
                manager.expand(e.getKey(), e.getValue(), effective);
            }
        }
        Boolean value = effective.get(permission.toLowerCase(java.util.Locale.ROOT));
        return value != null ? value : manager.permissionDefault(permission, isOp());
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String permission, boolean value) {
        PermissionAttachment attachment = addAttachment(plugin);
        attachment.setPermission(permission, value);
        return attachment;
    }

    /**
     * The plugin is neither checked nor stored here, whereas Bukkit rejects a disabled plugin with
     * IllegalArgumentException.
     */
    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    @Override
    public String toString() {
        return "Player{" + name + "}";
    }
}
