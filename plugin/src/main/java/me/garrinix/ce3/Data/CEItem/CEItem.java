/*
 * Wraps a Bukkit item stack together with its game stats, and fixes a display name for it once, at
 * construction; the getters then hand back these values unchanged.
 */
package me.garrinix.ce3.Data.CEItem;

import me.garrinix.ce3.Interfaces.item.CE_item;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class CEItem implements CE_item {

    private final String name;
    private final ItemStack item;
    private final ItemData itemData;

    /**
     * The stack is kept by reference, so later edits to it show through getItemStack, but name
     * stays what it was here; itemData is stored as given and may be null.
     */
    public CEItem(@NotNull ItemStack itemStack, ItemData itemData){
        // Stacks without item meta or without a display name set get the material's enum name
        // instead.
        if(itemStack.getItemMeta() != null && itemStack.getItemMeta().hasDisplayName()){
            this.name = itemStack.getItemMeta().getDisplayName();
        }
        else this.name = itemStack.getType().name();

        this.item = itemStack;
        this.itemData = itemData;

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ItemStack getItemStack() {
        return item;
    }

    @Override
    public ItemData getItemData() {
        return itemData;
    }

    @Override
    public String toString() {
        return "CEItem{" +
                "name='" + name + '\'' +
                ", item=" + item +
                ", itemData=" + itemData +
                '}';
    }
}
