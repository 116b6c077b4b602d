package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Config.CEConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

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
     * A new screen of that size, titled in bold light purple, with the background pane in every slot.
     */
    protected static Inventory createFilled(int size, String title) {
        Inventory inventory = Bukkit.createInventory(null, size, "" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + title);
        ItemStack itemStack = background();
        for (int i = 0;i < size;i++){
            inventory.setItem(i, itemStack);
        }
        return inventory;
    }

    /**
     * The background pane: the configured material with a blank name.
     */
    protected static ItemStack background() {
        ItemStack itemStack = new ItemStack(CEConfiguration.shop_background);
        ItemMeta itemMeta = itemStack.getItemMeta();
        assert itemMeta != null;
        itemMeta.setDisplayName(" ");
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * The inventory built by setShop().
     */
    public Inventory getData() {
        return inventory;
    }
}
