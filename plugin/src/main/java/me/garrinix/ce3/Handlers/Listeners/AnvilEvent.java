/*
 * Keeps enchantments on anvil results. On every click inside an anvil it reads the two input slots
 * and the result slot, then writes enchantments from the inputs into the result's meta. With only
 * the left input filled, each enchantment of that input that the result lacks is copied. With both
 * inputs filled, only CustomEnchantWrapper enchantments are copied, each with a lore line from
 * EnchantingEvent.addLore. Taking a result with more enchantments than the configured limit is
 * refused.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantWrapper;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AnvilEvent implements Listener
{

    @EventHandler
    private void onAnvilEvent(InventoryClickEvent event)
    {
        if(event.getInventory().getType().equals(InventoryType.ANVIL))
        {
            PlayerAdapter player = new PlayerAdapter((Player) event.getWhoClicked());
            // A click outside any inventory gives a null clicked inventory, and nothing is changed
            // then; the cast to Player above has already run by this point.
            if(event.getClickedInventory() == null) return;
            // Anvil slots are 0 for the left input, 1 for the right input and 2 for the result,
            // and an empty slot reads as null.
            ItemStack item_1 = event.getInventory().getItem(0);
            ItemStack item_2 = event.getInventory().getItem(1);
            ItemStack result = event.getInventory().getItem(2);

            if(item_1 == null && item_2 == null) return;
            // The left input alone with a result, as when renaming: enchantments the result lacks
            // are added at the input's level, with level limits ignored (third argument true).
            // Example: the input has Sharpness 3 plus a custom one and the result only Sharpness
            // 3, so only the custom one is added.
            if(item_1 != null && item_2 == null && result != null)
            {
                Map<Enchantment, Integer> enchants_1 = player.getEnchants(item_1);
                Map<Enchantment, Integer> result_enchants = player.getEnchants(result);
                List<Enchantment> exist = new ArrayList<>();

                for(Enchantment enchantment : result_enchants.keySet())
                {
                    if(enchants_1.containsKey(enchantment)) exist.add(enchantment);
                }

                ItemMeta meta = result.getItemMeta();
                assert meta != null;

                for(Enchantment enchantment : enchants_1.keySet())
                {
                    if(exist.contains(enchantment)) continue;
                    meta.addEnchant(enchantment, enchants_1.get(enchantment), true);

                }

                result.setItemMeta(meta);

            }

            if(item_1 != null && item_2 != null && result != null)
            {
                Map<Enchantment, Integer> enchants_1 = player.getEnchants(item_1);
                Map<Enchantment, Integer> enchants_2 = player.getEnchants(item_2);
                Map<Enchantment, Integer> result_enchants = player.getEnchants(result);
                // Collects custom enchantments the result already carries that either input also
                // has, each listed once; the loops below skip them, so the result keeps its own
                // level for them.
                List<Enchantment> exist = new ArrayList<>();

                for(Enchantment enchantment : result_enchants.keySet())
                {
                    if(!(enchantment instanceof CustomEnchantWrapper)) continue;
                    if(enchants_1.containsKey(enchantment)) exist.add(enchantment);
                    if(enchants_2.containsKey(enchantment) && !exist.contains(enchantment)) exist.add(enchantment);
                }

                ItemMeta meta = result.getItemMeta();
                assert meta != null;

                // Each custom enchantment of an input that the result lacks is added at that
                // input's level and given a lore line. Example: left has custom A 2, right has
                // custom B 1, result has A 3, so A is skipped and B is added at level 1.
                for(Enchantment enchantment : enchants_1.keySet())
                {
                    if(!(enchantment instanceof CustomEnchantWrapper)) continue;
                    if(exist.contains(enchantment)) continue;
                    meta.addEnchant(enchantment, enchants_1.get(enchantment), true);
                    meta = EnchantingEvent.addLore(meta, enchantment, enchants_1.get(enchantment));
                }

                for(Enchantment enchantment : enchants_2.keySet())
                {
                    if(!(enchantment instanceof CustomEnchantWrapper)) continue;
                    if(exist.contains(enchantment)) continue;
                    meta.addEnchant(enchantment, enchants_2.get(enchantment), true);
                    meta = EnchantingEvent.addLore(meta, enchantment, enchants_2.get(enchantment));
                }

                result.setItemMeta(meta);

                // Checked after the meta is written, so the result slot already shows the added
                // enchantments; only a click on the result itself (raw slot 2) is cancelled.
                // Example: with a limit of 5 and six enchantments on the result, taking it is
                // blocked and the message shows 5.
                if(ItemUtility.getEnchantments(result).size() > CEConfiguration.EnchantLimit && event.getRawSlot() == 2)
                {
                    event.setCancelled(true);
                    player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("EnchantLimit"), ""+CEConfiguration.EnchantLimit));
                }

            }
        }

    }

}
