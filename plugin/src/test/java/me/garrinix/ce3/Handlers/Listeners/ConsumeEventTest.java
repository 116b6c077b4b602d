/*
 * Tests drinking the plugin's custom potions. The drink helper first puts the item into the
 * player's inventory so the listener can take it away, then fires a PlayerItemConsumeEvent and
 * reports whether it was cancelled. The tests cover a mana bottle, whose energy arrives over later
 * ticks, and a reset elixir, which takes effect only when tagged.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.Arrays;

import me.garrinix.ce3.Data.CustomRecipe;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.PluginTestBase;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.ItemUtility;

import org.bukkit.Material;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import standin.StandinPlayer;

import static org.junit.jupiter.api.Assertions.*;

class ConsumeEventTest extends PluginTestBase {

    private static boolean has(StandinPlayer player, Material type) {
        return Arrays.stream(player.getInventory().getContents()).anyMatch(i -> i != null && i.getType() == type);
    }

    private static boolean drink(StandinPlayer player, ItemStack item) {
        player.getInventory().addItem(item);
        return server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player, item)).isCancelled();
    }

    @Test
    void aManaBottleGivesItsEnergyInFiveDoses() {
        StandinPlayer mia = join("Mia", false);
        StandinPlayer ned = join("Ned", false);
        CE_Player drinker = CE_Utility.getPlayer(mia), other = CE_Utility.getPlayer(ned);
        // Both players start at 10 mana, so whatever both gain each tick cancels out of the
        // difference and only the bottle's effect remains.
        drinker.setMana(10);
        other.setMana(10);
        // Drinking the bottle cancels the vanilla consume, and the listener removes the bottle
        // itself.
        assertTrue(drink(mia, CustomRecipe.mana_potion.clone()));
        assertFalse(has(mia, Material.POTION));
        server.tick(1);
        // After one tick the drinker is 4 ahead: the first of five doses of 4.
        assertEquals(4, drinker.getMana() - other.getMana(), 1e-9);
        server.tick(200);
        // By 200 more ticks all five doses have landed: 5 × 4 = 20.
        assertEquals(20, drinker.getMana() - other.getMana(), 1e-9);
    }

    @Test
    void aTaggedResetElixirResetsTheSkills() {
        StandinPlayer rob = join("Rob", false);
        // Picks the class in slot 11 of the menu, then in the skills menu slot 19, which raises
        // STRENGTH to 1 as checked below.
        click(rob, 11);
        command(rob, "/ce skills");
        click(rob, 19);
        // an untagged bottle of that name is drunk normally
        assertFalse(drink(rob, CustomRecipe.reset_elixir.clone()));
        assertEquals(1, CE_Utility.getPlayer(rob).getSkills().STRENGTH);

        // Empties the 36 main inventory slots so the final has() check sees only what the tagged
        // elixir left.
        for (int i = 0; i < 36; i++) rob.getInventory().setItem(i, null);
        rob.clearMessages();
        assertTrue(drink(rob, ItemUtility.getPotion(ItemUtility.POTION.RESET_ELIXIR)));
        CE_Player record = CE_Utility.getPlayer(rob);
        assertEquals(0, record.getSkills().STRENGTH);
        assertEquals(3, record.getSkills().ATTRIBUTE_POINT);
        assertEquals("NONE", record.getPlayer_class());
        assertTrue(messages(rob).contains("Your class and skills have been reset. Choose a class again."), messages(rob).toString());
        assertFalse(has(rob, Material.POTION));
    }
}
