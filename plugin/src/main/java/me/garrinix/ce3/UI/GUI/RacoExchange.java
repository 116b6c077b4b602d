/*
 * Builds a per-player exchange screen: the constructor wraps the Bukkit player, then setShop reads
 * that player's level and balance into display items. The figures are read once, so a fresh
 * instance is needed to show new values. This screen is not one of GUIDataHolder's shared screens.
 */
package me.garrinix.ce3.UI.GUI;

import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.ItemUtility.TRADING_ITEM_INFO;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * One player's RACO_EXCHANGE screen: their levels at 12 and balance at 14; slots 10 and 11 trade 1
 * and 10 levels for RACO, 15 and 16 trade 1 and 10 RACO for levels (TradingSystem.exchange).
 */
public class RacoExchange extends ShopGUI{

    private final PlayerAdapter player;

    public RacoExchange(Player player){
        // This assignment must come before setShop, which reads player; in the reverse order
        // setShop would dereference null.
        this.player = new PlayerAdapter(player);
        setShop();
    }

    @Override
    public void setShop() {
        Inventory inventory = createFilled(27, LanguageData.get("RacoExchange"));
        inventory.setItem(10, ItemUtility.generateTradeUIItem(LanguageData.get("RacoLevelsToRaco"), Material.EXPERIENCE_BOTTLE, 1, TRADING_ITEM_INFO.CLVL));
        inventory.setItem(11, ItemUtility.generateTradeUIItem(LanguageData.get("RacoLevelsToRaco"), Material.EXPERIENCE_BOTTLE, 10, TRADING_ITEM_INFO.CLVL));
        // Here the amount argument carries the player's current level, and at slot 14 the balance,
        // rather than a fixed trade size.
        inventory.setItem(12, ItemUtility.generateTradeUIItem(LanguageData.get("RacoLevels"), Material.EXPERIENCE_BOTTLE, player.getLevel(), TRADING_ITEM_INFO.CLVL));
        inventory.setItem(14, ItemUtility.generateTradeUIItem(LanguageData.get("RacoBalance"), Material.GOLD_NUGGET, player.getBalance(), TRADING_ITEM_INFO.RACO));
        // Slots 15 and 16 mirror 10 and 11, differing only in the material and the RACO tag.
        inventory.setItem(15, ItemUtility.generateTradeUIItem(LanguageData.get("RacoToLevels"), Material.GOLD_NUGGET, 1, TRADING_ITEM_INFO.RACO));
        inventory.setItem(16, ItemUtility.generateTradeUIItem(LanguageData.get("RacoToLevels"), Material.GOLD_NUGGET, 10, TRADING_ITEM_INFO.RACO));

        setData(inventory);
    }
}
