package me.garrinix.ce3.Utility;

import java.util.List;

import me.garrinix.ce3.PluginTestBase;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;
import standin.StandinPlayerInventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ShopItemSaleTest extends PluginTestBase {

    private static List<String> lore(ItemStack item) {
        return item.getItemMeta().getLore().stream().map(l -> l.replaceAll("\u00a7.", "")).toList();
    }

    @Test
    void soldItemCarriesSellerAndPrice() {
        StandinPlayer merchant = join("Merchant", false);
        StandinPlayerInventory hand = (StandinPlayerInventory) merchant.getInventory();
        hand.setItemInMainHand(null);
        assertNull(ItemUtility.createShopItemSale(25, merchant));
        assertEquals(List.of("Hold the item you want to sell in your main hand."), messages(merchant));

        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        hand.setItemInMainHand(sword);
        ItemStack sale = ItemUtility.createShopItemSale(25, merchant);
        assertEquals(merchant.getUniqueId().toString(), ItemUtility.ShopItemSale_OwnerUUID(sale));
        assertEquals(25, ItemUtility.ShopItemSale_ItemPrice(sale));
        assertEquals(List.of("Seller: Merchant ", "Price: RACO 25"), lore(sale));

        // Taken back off the sale, the two lines go; an item never put up has no seller or price.
        assertEquals(List.of(), lore(ItemUtility.ShopItemSale_Retrieve(sale)));
        assertEquals("", ItemUtility.ShopItemSale_OwnerUUID(sword));
        assertEquals(-1, ItemUtility.ShopItemSale_ItemPrice(sword));
    }
}
