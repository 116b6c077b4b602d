package me.garrinix.ce3.Interfaces.item;

import me.garrinix.ce3.Data.CEItem.ItemData;

import org.bukkit.inventory.ItemStack;

/**
 * A custom item: its display name (colour codes included, matched exactly by
 * ItemUtility.itemVerifier), its item stack and its stats.
 */
public interface CE_item {

    String getName();

    ItemStack getItemStack();

    ItemData getItemData();
}
