package me.garrinix.ce3.UI.CraftingGUI;

/**
 * Treasure item catalogue, page 1: slot 45 goes back to the hub, 53 to page 2.
 */
public class GuiTreasureItemPage1 extends TreasureItemPage {

    public GuiTreasureItemPage1(){
        setShop();
    }

    @Override
    public void setShop() {
        build(0, true);
    }
}
