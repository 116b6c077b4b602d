package me.garrinix.ce3.UI.CraftingGUI;

/**
 * Treasure item catalogue, page 2: slot 45 goes back to page 1.
 */
public class GuiTreasureItemPage2 extends TreasureItemPage {

    public GuiTreasureItemPage2(){
        setShop();
    }

    @Override
    public void setShop() {
        build(1, false);
    }
}
