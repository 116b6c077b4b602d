/*
 * Handles clicks in the plugin's custom menus: each player's skill inventory, the shared class
 * picker, and a tree of shop pages held in GUIDataHolder. Each of the three handlers first skips
 * events that are already cancelled. It then recognises its menu by comparing event.getInventory()
 * with a stored Inventory object, cancels the click so items can't be moved, and acts on the raw
 * slot. Shop pages link to one another by opening another stored inventory. Item slots compare the
 * player's experience level with a price from CEConfiguration, often also check a minimum skill
 * value on the CE_Player, and then pass the purchase to CE_Utility.buyEnchant.
 */
package me.garrinix.ce3.Handlers.Listeners;

import java.util.Random;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.CustomRecipe;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.Class.Classes;
import me.garrinix.ce3.PluginCore;
import me.garrinix.ce3.UI.GUIDataHolder;
import me.garrinix.ce3.UI.SkillTree;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.ItemUtility;
import me.garrinix.ce3.Utility.StringUtil;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;

// A second version of InventoryEvent, kept beside it; nothing registers or calls it.
public class InventoryEventVariant implements Listener{

    /**
     * Runs on every inventory click. The inventory stored for a player in
     * DataHolder.getSkillInventory() marks that player's skill menu, and the clicked item's
     * display name is passed on as the skill to buy.
     */
    @EventHandler
    private void onSkillInventoryClick(InventoryClickEvent event){
        // The handler is not declared with ignoreCancelled, so this check does that job and leaves
        // alone clicks that an earlier listener cancelled.
        if(event.isCancelled()) return;
        Player player = (Player) event.getWhoClicked();
        // When the map has no entry for this player, inv stays null and equals(null) is false, so
        // the check below returns for every menu except the player's own skill inventory.
        Inventory inv = null;
        if(DataHolder.getSkillInventory().containsKey(player)) inv = DataHolder.getSkillInventory().get(player);
        if(!event.getInventory().equals(inv)) return;
        // The click is cancelled before the slot and item checks, so even a click that buys
        // nothing can't take items out of the menu or put items into it.
        event.setCancelled(true);
        // Raw slots count the top inventory first. Slots from 54 up lie past a six-row top
        // inventory, in the player's own inventory, and those clicks stop here after being
        // cancelled.
        if(event.getRawSlot() >= 54) return;
        ItemStack itemStack = event.getCurrentItem();
        // An empty slot or an item without meta has no display name to buy by, so both cases
        // return before the name is read.
        if(itemStack == null) return;
        ItemMeta meta = itemStack.getItemMeta();
        if(meta == null) return;
        // The display name is the only key passed on; what it maps to and what it costs is decided
        // inside CE_Utility.buySkill.
        CE_Utility.buySkill(player, meta.getDisplayName());
    }

    /**
     * Lets a player pick a class from SkillTree.classUI: raw slot 11 gives WARRIOR, 13 gives
     * ARCHER and 15 gives WIZARD.
     */
    @EventHandler
    private void selectClassification(InventoryClickEvent event){
        if(event.isCancelled()) return;
        Player player = (Player) event.getWhoClicked();
        // All players share the single classUI instance, so one comparison recognises the menu for
        // everyone.
        if(!event.getInventory().equals(SkillTree.classUI)) return;
        event.setCancelled(true);
        int slot = event.getRawSlot();
        // NONE stands for "no class slot clicked". Any slot other than the three cases falls
        // through the switch and keeps this value.
        Classes chosenClass = Classes.NONE;

        switch (slot){
            case 11:
                chosenClass = Classes.WARRIOR;
                break;

            case 13:
                chosenClass = Classes.ARCHER;
                break;

            case 15:
                chosenClass = Classes.WIZARD;
                break;
        }

        // For example, a click on raw slot 13 sets ARCHER. The level-up sound plays, the world
        // hears SuccessJoinedClass filled with the player's name and ARCHER, the class is stored,
        // and the menu closes. A click on slot 12 does none of this and is only cancelled.
        if(chosenClass != Classes.NONE){
            player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f,1f);
            // The message goes to the whole world through StringUtil.announce, not just to the
            // player who chose.
            StringUtil.announce(player.getWorld(), ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("SuccessJoinedClass"), player.getName(), chosenClass.name()));
            // The class is stored as the enum's name string on the CE_Player reached through a new
            // PlayerAdapter.
            new PlayerAdapter(player).getCE_Player().setPlayer_class(chosenClass.name());
            player.closeInventory();
        }

    }

    /**
     * Runs both navigation and buying in the shop. The blocks below are independent ifs, each tied
     * to one page, and inside a page to one raw slot; slots without a case do nothing beyond the
     * cancel.
     */
    @EventHandler
    private void onShopClickEvent(InventoryClickEvent event){
        if(event.isCancelled()) return;
        // Unlike the two handlers above, this one checks that the clicker is a Player before
        // casting.
        if(!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        // The CE_Player and level are read on every click, before it is known whether the
        // inventory is a shop page. The vanilla experience level serves as the price unit
        // throughout this method.
        CE_Player ce_player = CE_Utility.getPlayer(player);
        assert ce_player != null;
        int level = player.getLevel();
        
        // Every shop page is cancelled once here, so none of the page blocks below needs to cancel
        // on its own.
        if(event.getInventory().equals(GUIDataHolder.main_shop) ||
                event.getInventory().equals(GUIDataHolder.weapon_shop) ||
                event.getInventory().equals(GUIDataHolder.sword_shop) ||
                event.getInventory().equals(GUIDataHolder.trident_shop) ||
                event.getInventory().equals(GUIDataHolder.armor_shop) ||
                event.getInventory().equals(GUIDataHolder.tool_shop) ||
                event.getInventory().equals(GUIDataHolder.generic_shop) ||
                event.getInventory().equals(GUIDataHolder.bow_shop) ||
                event.getInventory().equals(GUIDataHolder.shield_shop))
        {
            event.setCancelled(true);
        }

        //Main Page
        if(event.getInventory().equals(GUIDataHolder.main_shop)){
            // On the main page, slot 10 opens weapons, 12 tools, 14 armor and 16 generic; these
            // four pages are the only way into the rest of the tree.
            if(event.getRawSlot() == 10){
                event.getWhoClicked().openInventory(GUIDataHolder.weapon_shop);
            }
            if(event.getRawSlot() == 14){
                event.getWhoClicked().openInventory(GUIDataHolder.armor_shop);
            }
            if(event.getRawSlot() == 12){
                event.getWhoClicked().openInventory(GUIDataHolder.tool_shop);
            }
            if(event.getRawSlot() == 16){
                event.getWhoClicked().openInventory(GUIDataHolder.generic_shop);
            }

        }

        // Weapons
        if(event.getInventory().equals(GUIDataHolder.weapon_shop)){
            // Slot 26 leads back to the main page. Slots 10, 12, 14 and 16 open the sword,
            // trident, bow and shield sub-shops.
            if(event.getRawSlot() == 26){
                event.getWhoClicked().openInventory(GUIDataHolder.main_shop);
            }
            if(event.getRawSlot() == 10){
                event.getWhoClicked().openInventory(GUIDataHolder.sword_shop);
            }
            if(event.getRawSlot() == 12){
                event.getWhoClicked().openInventory(GUIDataHolder.trident_shop);
            }
            if(event.getRawSlot() == 14){
                event.getWhoClicked().openInventory(GUIDataHolder.bow_shop);
            }
            if(event.getRawSlot() == 16){
                event.getWhoClicked().openInventory(GUIDataHolder.shield_shop);
            }
        }

        // Sword Shop
        if(event.getInventory().equals(GUIDataHolder.sword_shop)){
            if(event.getRawSlot() == 10){
                // This pattern repeats across the shop. Below the price nothing happens and no
                // message is sent. At or above the price, any skill minimum is checked, and a
                // failure sends RequiredSkill filled with the skill's language name and the
                // minimum. Say lifeStealPrice is 20 and the level is 25: STRENGTH 40 buys
                // LIFE_STEAL, while STRENGTH 39 gets the message with STRENGTH and 40.
                if(level >= CEConfiguration.lifeStealPrice) {
                    // The price goes to buyEnchant together with the enchantment; the level check
                    // above only decides whether the call is made.
                    if (ce_player.getSkills().STRENGTH >= 40) CE_Utility.buyEnchant(player, CustomEnchantment.LIFE_STEAL, CEConfiguration.lifeStealPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "40"));
                }
            }
            if(event.getRawSlot() == 11){
                // BLEED, CRITICAL and POISON have no skill minimum, only the level check.
                if(level >= CEConfiguration.bleedPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.BLEED, CEConfiguration.bleedPrice);
                }
            }
            if(event.getRawSlot() == 12){
                if(level >= CEConfiguration.criticalPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.CRITICAL, CEConfiguration.criticalPrice);
                }
            }
            if(event.getRawSlot() == 13){
                if(level >= CEConfiguration.poisonPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.POISON, CEConfiguration.poisonPrice);
                }
            }
            if(event.getRawSlot() == 14){
                if(level >= CEConfiguration.mana_steal_price){
                    // MANA_STEAL is the only enchantment on the sword page gated by INTELLIGENCE
                    // below 50; it needs 10.
                    if(ce_player.getSkills().INTELLIGENCE >= 10 ){
                        CE_Utility.buyEnchant(player, CustomEnchantment.MANA_STEAL, CEConfiguration.mana_steal_price);
                    } else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "10"));
                }
            }
            if(event.getRawSlot() == 15){
                if(level >= CEConfiguration.executePrice){
                    if(ce_player.getSkills().STRENGTH >= 80) CE_Utility.buyEnchant(player, CustomEnchantment.EXECUTE, CEConfiguration.executePrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "80"));
                }
            }
            if(event.getRawSlot() == 16){
                if(level >= CEConfiguration.lightSpiritPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 50) CE_Utility.buyEnchant(player, CustomEnchantment.LIGHT_SPIRIT, CEConfiguration.lightSpiritPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "50"));
                }
            }
            // Raw slots 19 to 22 are the second item row of the sword page, mixing STRENGTH and
            // AGILITY minimums.
            if(event.getRawSlot() == 19){
                if(level >= CEConfiguration.soulEaterPrice){
                    if(ce_player.getSkills().STRENGTH >= 50) CE_Utility.buyEnchant(player, CustomEnchantment.SOUL_EATER, CEConfiguration.soulEaterPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "50"));
                }
            }
            if(event.getRawSlot() == 20){
                if(level >= CEConfiguration.windStrikePrice){
                    if(ce_player.getSkills().AGILITY >= 5) CE_Utility.buyEnchant(player, CustomEnchantment.WIND_STRIKE, CEConfiguration.windStrikePrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("AGILITY"), "5"));
                }
            }
            if(event.getRawSlot() == 21){
                if(level >= CEConfiguration.juggernautPrice){
                    if(ce_player.getSkills().STRENGTH >= 40) CE_Utility.buyEnchant(player, CustomEnchantment.JUGGERNAUT, CEConfiguration.juggernautPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "40"));
                }
            }
            if(event.getRawSlot() == 22){
                if(level >= CEConfiguration.windSlasherPrice){
                    if(ce_player.getSkills().AGILITY >= 35) CE_Utility.buyEnchant(player, CustomEnchantment.WIND_SLASHER, CEConfiguration.windSlasherPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("AGILITY"), "35"));
                }
            }
        }

        // Trident Shop
        if(event.getInventory().equals(GUIDataHolder.trident_shop)){
            // The trident page, reached from slot 12 of the weapon page, has two items:
            // SUDDEN_BLOW needs STRENGTH 30 and HAIL_STORM needs INTELLIGENCE 40.
            if(event.getRawSlot() == 10){
                if(level >= CEConfiguration.suddenBlowPrice){
                    if(ce_player.getSkills().STRENGTH >= 30) CE_Utility.buyEnchant(player, CustomEnchantment.SUDDEN_BLOW, CEConfiguration.suddenBlowPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "30"));
                }
            }
            if(event.getRawSlot() == 11){
                if(level >= CEConfiguration.hailStormPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 40) CE_Utility.buyEnchant(player, CustomEnchantment.HAIL_STORM, CEConfiguration.hailStormPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "40"));
                }
            }
        }


        // The shield page, reached from slot 16 of the weapon page: MANA_SHIELD needs INTELLIGENCE
        // 35 and STURDY needs STRENGTH 35.
        if(event.getInventory().equals(GUIDataHolder.shield_shop)){
            if(event.getRawSlot() == 10){
                if(level >= CEConfiguration.manaShieldPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 35 ) CE_Utility.buyEnchant(player, CustomEnchantment.MANA_SHIELD, CEConfiguration.manaShieldPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "35"));
                }
            }
            if(event.getRawSlot() == 11){
                if(level >= CEConfiguration.sturdyPrice){
                    if(ce_player.getSkills().STRENGTH >= 35) CE_Utility.buyEnchant(player, CustomEnchantment.STURDY, CEConfiguration.sturdyPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "35"));
                }
            }
        }

        // The armor page, reached from slot 14 of the main page. Its first row is slots 10 to 16,
        // and a second row starts at raw slot 19.
        if(event.getInventory().equals(GUIDataHolder.armor_shop)){
            if(event.getRawSlot() == 10){
                if(level >= CEConfiguration.magicResistPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 20 ) CE_Utility.buyEnchant(player, CustomEnchantment.MAGIC_RESIST, CEConfiguration.magicResistPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "20"));
                }
            }
            if(event.getRawSlot() == 11){
                if(level >= CEConfiguration.tankPrice){
                    if(ce_player.getSkills().STRENGTH >= 20) CE_Utility.buyEnchant(player, CustomEnchantment.TANK, CEConfiguration.tankPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "20"));
                }
            }
            if(event.getRawSlot() == 12){
                if(level >= CEConfiguration.regainPrice){
                    // A minimum of 1 means any STRENGTH point is enough; a player with 0 gets the
                    // message naming 1.
                    if(ce_player.getSkills().STRENGTH >= 1) CE_Utility.buyEnchant(player, CustomEnchantment.REGAIN, CEConfiguration.regainPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "1"));
                }
            }
            // POISONOUS_THORNS, FREEZE, BLINDNESS and DOUBLE_JUMP have only the level check.
            if(event.getRawSlot() == 13){
                if(level >= CEConfiguration.poisonousThornsPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.POISONOUS_THORNS, CEConfiguration.poisonousThornsPrice);
                }
            }
            if(event.getRawSlot() == 14){
                if(level >= CEConfiguration.freezePrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.FREEZE, CEConfiguration.freezePrice);
                }
            }
            if(event.getRawSlot() == 15){
                if(level >= CEConfiguration.omnivampPrice){
                    if(ce_player.getSkills().STRENGTH >= 50) CE_Utility.buyEnchant(player, CustomEnchantment.OMNI_VAMP, CEConfiguration.omnivampPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("STRENGTH"), "50"));
                }
            }
            if(event.getRawSlot() == 16){
                if(level >= CEConfiguration.blindnessPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.BLINDNESS, CEConfiguration.blindnessPrice);
                }
            }

            // extra row
            if(event.getRawSlot() == 19){
                if(level >= CEConfiguration.doubleJumpPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.DOUBLE_JUMP, CEConfiguration.doubleJumpPrice);
                }
            }
            if(event.getRawSlot() == 20){
                if(level >= CEConfiguration.blinkPrice){
                    if(ce_player.getSkills().AGILITY >= 40) CE_Utility.buyEnchant(player, CustomEnchantment.BLINK, CEConfiguration.blinkPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("AGILITY"), "40"));
                }
            }
        }

        // Tool Shop
        if(event.getInventory().equals(GUIDataHolder.tool_shop)){
            // The tool page sells AUTO_FARM, VEIN_MINER and DEFORESTATION with the level check
            // alone.
            if(event.getRawSlot() == 10){
                if(level >= CEConfiguration.autoFarmPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.AUTO_FARM, CEConfiguration.autoFarmPrice);
                }
            }
            if(event.getRawSlot() == 11){
                if(level >= CEConfiguration.veinMinerPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.VEIN_MINER, CEConfiguration.veinMinerPrice);
                }
            }
            if(event.getRawSlot() == 12){
                if(level >= CEConfiguration.deforestationPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.DEFORESTATION, CEConfiguration.deforestationPrice);
                }
            }
        }

        // Generic Shop
        if(event.getInventory().equals(GUIDataHolder.generic_shop)){
            // Slot 10 sells an item instead of an enchantment. That is why this branch gives the
            // item, takes the level and plays the sound itself, using manaPotion as the price.
            if(event.getRawSlot() == 10){
                if(level >= CEConfiguration.manaPotion){
                    // The meta is read from a copy of CustomRecipe.mana_potion, changed, written
                    // back to that copy, and then handed to giveItem.
                    ItemStack mana_potion = CustomRecipe.mana_potion.clone();
                    // The cast assumes the template potion carries PotionMeta.
                    PotionMeta meta = (PotionMeta) mana_potion.getItemMeta();
                    assert meta != null;
                    // Stores a random integer from 0 to 999998 under the CE_DATA key in the
                    // plugin's namespace, so potions bought separately will most likely carry
                    // different values.
                    meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA"), PersistentDataType.INTEGER, new Random().nextInt(999999));
                    // Without setItemMeta, the change made to meta would not reach the item that
                    // is given.
                    mana_potion.setItemMeta(meta);
                    CE_Utility.giveItem(player, mana_potion);
                    // Levels are taken only after the item is handed over, and the amount is the
                    // same manaPotion value that gated the purchase.
                    new PlayerAdapter(player).deductLevel(CEConfiguration.manaPotion);
                    player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f,1f);
                }
            }
            if(event.getRawSlot() == 11){
                if(level >= CEConfiguration.autoRepairPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.AUTO_REPAIR, CEConfiguration.autoRepairPrice);
                }
            }
            if(event.getRawSlot() == 12){
                if(level >= CEConfiguration.resetElixirPrice){
                    // CEConfiguration.pr decides whether the Reset Elixir can be bought at all.
                    // When it is false, no level is taken and PROMPT_BUY_PLUGIN_1 is sent instead.
                    if(CEConfiguration.pr){
                        CE_Utility.giveItem(player, ItemUtility.getPotion(ItemUtility.POTION.RESET_ELIXIR));
                        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f,1f);
                        PlayerAdapter playerAdapter = new PlayerAdapter(player);
                        // As with the mana potion, this branch deducts the resetElixirPrice levels
                        // itself, after the item is given.
                        playerAdapter.deductLevel(CEConfiguration.resetElixirPrice);
                    } else {
                        player.sendMessage(ChatColor.RED + LanguageData.get("PROMPT_BUY_PLUGIN_1"));
                    }
                }
            }
            // Extra Row

            if(event.getRawSlot() == 29){
                // Raw slots 29 to 33 and 38 to 40 form the lower rows of the generic page. Every
                // one of them is a spell with an INTELLIGENCE minimum, ranging from 10 up to 120.
                if(level >= CEConfiguration.superNovaPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 55) CE_Utility.buyEnchant(player, CustomEnchantment.SUPER_NOVA, CEConfiguration.superNovaPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "55"));
                }
            }

            if(event.getRawSlot() == 30){
                if(level >= CEConfiguration.lightningPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 15) CE_Utility.buyEnchant(player, CustomEnchantment.LIGHTNING, CEConfiguration.lightningPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "15"));
                }
            }

            if(event.getRawSlot() == 31){
                if(level >= CEConfiguration.healingPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 10) CE_Utility.buyEnchant(player, CustomEnchantment.HEALING, CEConfiguration.healingPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "10"));
                }
            }

            if(event.getRawSlot() == 32){
                if(level >= CEConfiguration.levitatePrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 50) CE_Utility.buyEnchant(player, CustomEnchantment.LEVITATE, CEConfiguration.levitatePrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "50"));
                }
            }

            if(event.getRawSlot() == 33){
                if(level >= CEConfiguration.nebulaPrice){
                    // NEBULA needs INTELLIGENCE 100. A player at 99 who meets the price gets the
                    // message naming 100, and no levels are taken by this branch.
                    if(ce_player.getSkills().INTELLIGENCE >= 100) CE_Utility.buyEnchant(player, CustomEnchantment.NEBULA, CEConfiguration.nebulaPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "100"));
                }
            }

            if(event.getRawSlot() == 38){
                if(level >= CEConfiguration.stormPrice){
                    // STORM has the highest minimum on the generic page, INTELLIGENCE 120.
                    if(ce_player.getSkills().INTELLIGENCE >= 120) CE_Utility.buyEnchant(player, CustomEnchantment.STORM, CEConfiguration.stormPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "120"));
                }
            }

            if(event.getRawSlot() == 39){
                if(level >= CEConfiguration.manaBurnPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 10) CE_Utility.buyEnchant(player, CustomEnchantment.MANA_BURN, CEConfiguration.manaBurnPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "10"));
                }
            }

            if(event.getRawSlot() == 40){
                if(level >= CEConfiguration.fireBallPrice){
                    if(ce_player.getSkills().INTELLIGENCE >= 10) CE_Utility.buyEnchant(player, CustomEnchantment.FIREBALL, CEConfiguration.fireBallPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "10"));
                }
            }
            
        }

        // Bow Shop
        if(event.getInventory().equals(GUIDataHolder.bow_shop)){
            // The bow page, reached from slot 14 of the weapon page. Slots 11 to 13 have only the
            // level check, while 10, 14 and 16 need AGILITY and 15 needs INTELLIGENCE.
            if(event.getRawSlot() == 10){
                if(level >= CEConfiguration.sharpArrowPrice){
                    if(ce_player.getSkills().AGILITY >= 5) CE_Utility.buyEnchant(player, CustomEnchantment.SHARP_ARROW, CEConfiguration.sharpArrowPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("AGILITY"), "5"));
                }
            }
            if(event.getRawSlot() == 11){
                if(level >= CEConfiguration.stunPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.STUN, CEConfiguration.stunPrice);
                }
            }
            if(event.getRawSlot() == 12){
                if(level >= CEConfiguration.frostArrowPrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.FROST_ARROW, CEConfiguration.frostArrowPrice);
                }
            }
            if(event.getRawSlot() == 13){
                if(level >= CEConfiguration.focusFirePrice){
                    CE_Utility.buyEnchant(player, CustomEnchantment.FOCUS_FIRE, CEConfiguration.focusFirePrice);
                }
            }

            if(event.getRawSlot() == 14){
                if(level >= CEConfiguration.deathAngelPrice){
                    if(ce_player.getSkills().AGILITY >= 40) CE_Utility.buyEnchant(player, CustomEnchantment.DEATH_ANGEL, CEConfiguration.deathAngelPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("AGILITY"), "40"));
                }
            }

            if(event.getRawSlot() == 15){
                if(level >= CEConfiguration.implantPrice){
                    // IMPLANT is the only bow enchantment gated by INTELLIGENCE rather than
                    // AGILITY, with a minimum of 60.
                    if(ce_player.getSkills().INTELLIGENCE >= 60) CE_Utility.buyEnchant(player, CustomEnchantment.IMPLANT, CEConfiguration.implantPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("INTELLIGENCE"), "60"));
                }
            }

            if(event.getRawSlot() == 16){
                if(level >= CEConfiguration.deathRayPrice){
                    // DEATH_RAY needs AGILITY 120, the highest minimum on the bow page.
                    if(ce_player.getSkills().AGILITY >= 120) CE_Utility.buyEnchant(player, CustomEnchantment.DEATH_RAY, CEConfiguration.deathRayPrice);
                    else player.sendMessage(ChatColor.RED + StringUtil.fill_append(LanguageData.get("RequiredSkill"), LanguageData.get("AGILITY"), "120"));
                }
            }

            
        }

    }
    
}
