// Stand-in for the game server's API (org.bukkit): written from the plugin's callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final HumanEntity who;
    private final Inventory clicked;
    private final int rawSlot;
    private final ClickType click;
    private final ItemStack current;
    private boolean cancelled;

    /** inventory: the open (top) inventory; clicked: the one clicked in (null outside any). */
    public InventoryClickEvent(HumanEntity who, Inventory inventory, Inventory clicked, int rawSlot, ClickType click,
            ItemStack current) {
        super(who, inventory);
        this.who = who;
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.click = click;
        this.current = current;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    /**
     * Returns the inventory given to the constructor, where Bukkit works it out from the open view
     * and the raw slot.
     */
    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
