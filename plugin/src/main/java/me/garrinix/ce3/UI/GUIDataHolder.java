package me.garrinix.ce3.UI;

import me.garrinix.ce3.UI.GUI.AnimalArmorShop;
import me.garrinix.ce3.UI.GUI.ArmorShop;
import me.garrinix.ce3.UI.GUI.BowShop;
import me.garrinix.ce3.UI.GUI.GenericShop;
import me.garrinix.ce3.UI.GUI.MainArmorShop;
import me.garrinix.ce3.UI.GUI.MainShop;
import me.garrinix.ce3.UI.GUI.ShieldShop;
import me.garrinix.ce3.UI.GUI.SwordShop;
import me.garrinix.ce3.UI.GUI.ToolShop;
import me.garrinix.ce3.UI.GUI.TridentShop;
import me.garrinix.ce3.UI.GUI.WeaponShop;

import org.bukkit.inventory.Inventory;

/**
 * The shop screens, shared by every player. InventoryEvent tells them apart by comparing the open
 * inventory with these fields, so each must stay the same object until the next Load.
 */
public class GUIDataHolder {

    public static Inventory main_shop;
    public static Inventory weapon_shop;
    public static Inventory sword_shop;
    public static Inventory trident_shop;
    public static Inventory bow_shop;
    public static Inventory shield_shop;
    public static Inventory armor_shop;
    public static Inventory main_armor_shop;
    public static Inventory animal_armor_shop;
    public static Inventory tool_shop;
    public static Inventory generic_shop;

    // Built on first use; CoreLoader.reload() calls Load again to pick up new prices and texts.
    static {
        Load();
    }

    /**
     * Builds every shop screen anew from the current configuration and language data.
     */
    public static void Load() {
        main_shop = new MainShop().getData();
        weapon_shop = new WeaponShop().getData();
        sword_shop = new SwordShop().getData();
        trident_shop = new TridentShop().getData();
        bow_shop = new BowShop().getData();
        shield_shop = new ShieldShop().getData();
        armor_shop = new ArmorShop().getData();
        main_armor_shop = new MainArmorShop().getData();
        animal_armor_shop = new AnimalArmorShop().getData();
        tool_shop = new ToolShop().getData();
        generic_shop = new GenericShop().getData();
    }
}
