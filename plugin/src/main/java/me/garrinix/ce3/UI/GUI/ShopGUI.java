package me.garrinix.ce3.UI.GUI;

import org.bukkit.inventory.Inventory;

/**
 * Base of every shop and tutorial screen. A subclass builds its inventory in setShop(), called from
 * its own constructor, and hands the result to setData.
 */
public abstract class ShopGUI {

    private Inventory inventory;

    public abstract void setShop();

    protected void setData(Inventory inventory) {
        this.inventory = inventory;
    }

    /**
     * The inventory built by setShop().
     */
    public Inventory getData() {
        return inventory;
    }
}
