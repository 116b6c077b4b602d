package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

/**
 * The RACO_SHOP market, one screen shared by every player: TradingSystem puts the listings in
 * slots 0 to 44, and the button at 49 sells the item in hand.
 */
public class RacoShop extends ShopGUI{

    public RacoShop(){
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = createFilled(54, LanguageData.get("RacoShop"));
        inventory.setItem(49, ItemUtility.shopUIDisplay(Material.EMERALD, LanguageData.get("SellRacoShopInfo01")));

        setData(inventory);
    }
}
