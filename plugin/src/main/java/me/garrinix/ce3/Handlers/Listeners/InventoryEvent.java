/*
 * Routes clicks in the plugin's menus to game actions: buying skills from a per-player skill tree,
 * choosing a class, moving between shop pages and buying from them, and passing market and
 * exchange clicks to TradingSystem. Each of the three handlers sees every click. Each one decides
 * what to do by comparing the clicked inventory with menu instances held in DataHolder, SkillTree,
 * GUIDataHolder and TradingSystem, so a menu must be that exact Inventory object when it is
 * opened. Clicks inside a recognised menu are cancelled so items can't be taken out, and the raw
 * slot number then picks the action. Shop prices are compared with the player's experience level,
 * read once per click, while the actual purchase and deduction happen in CE_Utility and
 * PlayerAdapter.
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
import me.garrinix.ce3.Data.TradingSystem;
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

/**
 * Has no fields of its own. Every menu it reacts to lives in static fields or maps of other
 * classes, so one registered instance serves all players.
 */
public class InventoryEvent implements Listener {

    /**
     * Turns a click in a player's own skill tree menu into a skill purchase named by the clicked
     * item's display name.
     */
    @EventHandler
    private void onSkillInventoryClick(InventoryClickEvent e) {
        // A click that another listener has already cancelled is left alone, so a blocked click
        // never buys a skill.
        if(e.isCancelled())return;
        Player p = (Player) e.getWhoClicked();

        Inventory inv = null;
        // The skill menu is stored per Player. A click in a menu built for a different player
        // doesn't match this player's entry and is ignored below.
        if(DataHolder.getSkillInventory().containsKey(p)){
            inv = DataHolder.getSkillInventory().get(p);
        }

        // Returns without touching the event when this player has no skill menu or the click is in
        // some other inventory, leaving it to the other handlers.
        if (inv == null || !e.getInventory().equals(inv)) {
            return;
        }
        // The cancel comes before the slot check, so clicks in the player's own inventory below
        // the menu also can't move items while the skill menu is open.
        e.setCancelled(true);


        // Raw slots number the top inventory first. With a 54-slot menu, raw slots 0 to 53 belong
        // to the menu and 54 upward to the player's own inventory, which buys nothing. For
        // example, a click on raw slot 60 returns here.
        if(e.getRawSlot() >= 54){
            return;
        }
        ItemStack item = e.getCurrentItem();
        // An empty slot gives no current item and does nothing.
        if(item == null)return;
        ItemMeta itemMeta = item.getItemMeta();

        // An item without meta has no display name, so it can't name a skill.
        if(itemMeta == null){ return;}

        // The visible display name is the key passed to buySkill, so the labels on the menu items
        // must match exactly whatever buySkill expects. Changing a label's text changes which
        // skill, if any, a click buys.
        String SkillKey = itemMeta.getDisplayName();
        CE_Utility.buySkill(p, SkillKey);

    }

    /**
     * Handles clicks in the shared class-selection menu and saves the picked class on the player's
     * data.
     */
    @EventHandler
    private void selectClassification(InventoryClickEvent e) {
       if(e.isCancelled()){return;}
       Player p = (Player) e.getWhoClicked();

        // classUI is one Inventory shared by all players, so this identity check matches the menu
        // for anyone who has it open.
        if(!e.getInventory().equals(SkillTree.classUI)){ return;}

        // Every click in this menu is cancelled, including clicks on slots that choose nothing and
        // clicks in the player's own inventory.
        e.setCancelled(true);
        int Slot = e.getRawSlot();
        Classes CLASS = Classes.NONE;
        // Only raw slots 11, 13 and 15 pick a class. For example, slot 13 sets ARCHER, while slot
        // 12 or a click in the player's own inventory falls to the default branch and leaves NONE.
        switch (Slot){
            case 11:{
                CLASS = Classes.WARRIOR;
                break;
            }
            case 13:{
                CLASS = Classes.ARCHER;
                break;
            }
            case 15:{
                CLASS = Classes.WIZARD;
                break;
            }
            default:{

            }
        }

        // NONE means no class slot was hit. Nothing is announced, saved or closed, and the menu
        // stays open for another try.
        if(CLASS != Classes.NONE){
            // The level-up sound plays at the player's location for everyone in that world to
            // hear, matching the world-wide announcement that follows.
            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
            // The SuccessJoinedClass template is filled with the player's name and the enum
            // constant's name and shown in green to the player's world.
            StringUtil.announce(p.getWorld(), ChatColor.GREEN +
                    StringUtil.fill_append(LanguageData.get("SuccessJoinedClass"), p.getName(), CLASS.name()));
            // The class is saved as the enum's name string, for example "WIZARD", not as the enum
            // value. Nothing here checks for an existing class, so a later pick overwrites an
            // earlier one.
            new PlayerAdapter(p).getCE_Player().setPlayer_class(CLASS.name());
            // Closing the menu ends the selection only after a successful pick.
            p.closeInventory();
        }

        return;

    }

    /**
     * Covers every shop page. It blocks item removal, moves between pages and runs purchases, and
     * it also forwards market and exchange clicks to TradingSystem.
     */
    @EventHandler
    private void onShopClickEvent(InventoryClickEvent event) {
        if (event.isCancelled())return;
        // Clicks by non-player entities are dropped before the cast.
        if(!(event.getWhoClicked() instanceof Player)) {return;}
        Player p = (Player) event.getWhoClicked();
        // The player's data record and experience level are fetched for every click in any
        // inventory, before it is known whether a shop is involved. LEVEL is a snapshot taken
        // before any purchase, and all price checks below use it.
        CE_Player ce_player = CE_Utility.getPlayer(p);
        // The assert only runs when the JVM has assertions enabled. It states that every clicker
        // has a CE_Player record, which the skill checks below read.
        assert ce_player != null;
        int LEVEL = p.getLevel();

        // A click on any shop page, whether a navigation page or a buying page, is cancelled here.
        // The market and exchange inventories are not in this list and cancel their own clicks
        // further down.
        if (event.getInventory().equals(GUIDataHolder.main_shop) ||
            event.getInventory().equals(GUIDataHolder.weapon_shop) ||
            event.getInventory().equals(GUIDataHolder.sword_shop) ||
            event.getInventory().equals(GUIDataHolder.trident_shop) ||
            event.getInventory().equals(GUIDataHolder.armor_shop) ||
            event.getInventory().equals(GUIDataHolder.tool_shop) ||
            event.getInventory().equals(GUIDataHolder.generic_shop) ||
            event.getInventory().equals(GUIDataHolder.bow_shop) ||
            event.getInventory().equals(GUIDataHolder.shield_shop) ||
            event.getInventory().equals(GUIDataHolder.animal_armor_shop) ||
            event.getInventory().equals(GUIDataHolder.main_armor_shop))
        {
            //Cancels any clicking of the inventory to avoid players to take items from the menu.
            event.setCancelled(true);

        }

        //Main shop navigation
        if (event.getInventory().equals(GUIDataHolder.main_shop)) {
            // On the main page, raw slots 10, 12, 14 and 16 open the weapon, tool, armour-category
            // and generic pages. The later inventory checks still compare with the main page,
            // because the event keeps the inventory that was clicked.
            if (event.getRawSlot() == 10) event.getWhoClicked().openInventory(GUIDataHolder.weapon_shop);
            if (event.getRawSlot() == 14) event.getWhoClicked().openInventory(GUIDataHolder.main_armor_shop);
            if (event.getRawSlot() == 12) event.getWhoClicked().openInventory(GUIDataHolder.tool_shop);
            if (event.getRawSlot() == 16) event.getWhoClicked().openInventory(GUIDataHolder.generic_shop);

        }

        //Weapon shop stuff
        if (event.getInventory().equals(GUIDataHolder.weapon_shop)) {
            // On the weapon page, slot 26 returns to the main page, and slots 10, 12, 14 and 16
            // open the sword, trident, bow and shield pages.
            if (event.getRawSlot() == 26) event.getWhoClicked().openInventory(GUIDataHolder.main_shop);
            if (event.getRawSlot() == 10) event.getWhoClicked().openInventory(GUIDataHolder.sword_shop);
            if (event.getRawSlot() == 12) event.getWhoClicked().openInventory(GUIDataHolder.trident_shop);
            if (event.getRawSlot() == 14) event.getWhoClicked().openInventory(GUIDataHolder.bow_shop);
            if (event.getRawSlot() == 16) event.getWhoClicked().openInventory(GUIDataHolder.shield_shop);

        }

        //Armor shop stuff
        if (event.getInventory().equals(GUIDataHolder.main_armor_shop)) {
            // On the armour-category page, slot 12 opens body armour, slot 14 opens animal armour,
            // and slot 26 returns to the main page.
            if (event.getRawSlot() == 12) event.getWhoClicked().openInventory(GUIDataHolder.armor_shop);
            if (event.getRawSlot() == 14) event.getWhoClicked().openInventory(GUIDataHolder.animal_armor_shop);
            if (event.getRawSlot() == 26) event.getWhoClicked().openInventory(GUIDataHolder.main_shop);
        }


        //Sword Shop
        if (event.getInventory().equals(GUIDataHolder.sword_shop)) {
            // Every buying slot follows one pattern. The snapshot level must be at least the
            // configured price, and then an optional skill threshold must be met. A level that is
            // too low ends the click silently, while a skill that is too low sends the red
            // RequiredSkill text filled with the skill's name and the needed amount. For example,
            // if lifeStealPrice were 30, a player at level 25 gets nothing, and a player at level
            // 30 with too little STRENGTH sees the notice.
            if (event.getRawSlot() == 10){
                if (LEVEL >= CEConfiguration.lifeStealPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.LifeSteal_STRENGTH) {
                        // The price is passed again to buyEnchant, so the item change and the
                        // level deduction happen inside CE_Utility. This check only decides
                        // whether the purchase is tried.
                        CE_Utility.buyEnchant(p, CustomEnchantment.LIFE_STEAL, CEConfiguration.lifeStealPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.LifeSteal_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 11) {
                if (LEVEL >= CEConfiguration.bleedPrice) {
                    // BLEED has no skill requirement, so only the level price gates it.
                    CE_Utility.buyEnchant(p, CustomEnchantment.BLEED, CEConfiguration.bleedPrice);
                }
            }

            if (event.getRawSlot() == 12) {
                if (LEVEL >= CEConfiguration.criticalPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.CRITICAL, CEConfiguration.criticalPrice);
                }
            }

            if (event.getRawSlot() == 13) {
                if (LEVEL >= CEConfiguration.poisonPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.POISON, CEConfiguration.poisonPrice);
                }
            }


            if (event.getRawSlot() == 14) {
                // MANA_STEAL is gated on INTELLIGENCE, not STRENGTH, and the notice names the
                // INTELLIGENCE language entry to match.
                if (LEVEL >= CEConfiguration.mana_steal_price) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.ManaSteal_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.MANA_STEAL, CEConfiguration.mana_steal_price);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.ManaSteal_INTELLIGENCE + ""));
                    }
                }
            }


            if (event.getRawSlot() == 15) {
                if (LEVEL >= CEConfiguration.executePrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.Execute_STRENGTH) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.EXECUTE, CEConfiguration.executePrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.Execute_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 16) {
                if (LEVEL >= CEConfiguration.lightSpiritPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.LightSpirit_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.LIGHT_SPIRIT, CEConfiguration.lightSpiritPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.LightSpirit_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 19) {
                if (LEVEL >= CEConfiguration.soulEaterPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.SoulEater_STRENGTH) {
                        // From slot 19 on, this page calls pr_Unl_buyEnchant instead of
                        // buyEnchant, with the same level and skill gates in front of it.
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.SOUL_EATER, CEConfiguration.soulEaterPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.SoulEater_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 20) {
                if (LEVEL >= CEConfiguration.windStrikePrice) {
                    if(ce_player.getSkills().AGILITY >= CEConfiguration.WindStrike_AGILITY) {
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.WIND_STRIKE, CEConfiguration.windStrikePrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("AGILITY"), CEConfiguration.WindStrike_AGILITY + ""));
                    }
                }
            }

            if (event.getRawSlot() == 21) {
                if (LEVEL >= CEConfiguration.juggernautPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.Juggernaut_STRENGTH) {
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.JUGGERNAUT, CEConfiguration.juggernautPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.Juggernaut_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 22) {
                if (LEVEL >= CEConfiguration.windSlasherPrice) {
                    if(ce_player.getSkills().AGILITY >= CEConfiguration.WindSlasher_AGILITY) {
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.WIND_SLASHER, CEConfiguration.windSlasherPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("AGILITY"), CEConfiguration.WindSlasher_AGILITY + ""));
                    }
                }
            }

            if (event.getRawSlot() == 23) {
                if (LEVEL >= CEConfiguration.confusionPrice) {
                    // CONFUSION has only the level gate.
                    CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.CONFUSION, CEConfiguration.confusionPrice);
                }
            }

            if (event.getRawSlot() == 24) {
                if (LEVEL >= CEConfiguration.dragonBreathPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.DragonBreath_STRENGTH) {
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.DRAGON_BREATH, CEConfiguration.dragonBreathPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.DragonBreath_STRENGTH + ""));
                    }
                }
            }


            if (event.getRawSlot() == 25) {
                // HEIST is priced with the heistPriceRACO amount, not levels. There is no LEVEL
                // check, so any affordability check happens inside pr_Unl_buyEnchantCurrency,
                // which gets the adapter from PlayerAdapter.getPlayer.
                CE_Utility.pr_Unl_buyEnchantCurrency(PlayerAdapter.getPlayer(p), CustomEnchantment.HEIST, CEConfiguration.heistPriceRACO);

            }

            // Buying slots sit on the inner seven columns of each nine-wide row. Here they are 10
            // to 16, 19 to 25 and then 28, so raw slots 17, 18, 26 and 27 do nothing on this page.
            if (event.getRawSlot() == 28) {
                if (LEVEL >= CEConfiguration.gooeyPrice) {
                    CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.GOOEY, CEConfiguration.gooeyPrice);
                }
            }


        }

        //Trident Shop
        if (event.getInventory().equals(GUIDataHolder.trident_shop)) {
            // Trident page. Slot 10 also needs STRENGTH and slot 11 needs INTELLIGENCE, on top of
            // the level price.
            if (event.getRawSlot() == 10) {
                if (LEVEL >= CEConfiguration.suddenBlowPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.SuddenBlow_STRENGTH) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.SUDDEN_BLOW, CEConfiguration.suddenBlowPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.SuddenBlow_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 11) {
                if (LEVEL >= CEConfiguration.hailStormPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.HailStorm_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.HAIL_STORM, CEConfiguration.hailStormPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.HailStorm_INTELLIGENCE + ""));
                    }
                }
            }
        }

        //Shield Shop
        if (event.getInventory().equals(GUIDataHolder.shield_shop)) {
            // Shield page. MANA_SHIELD needs INTELLIGENCE and STURDY needs STRENGTH.
            if (event.getRawSlot() == 10) {
                if (LEVEL >= CEConfiguration.manaShieldPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.ManaShield_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.MANA_SHIELD, CEConfiguration.manaShieldPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.ManaShield_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 11) {
                if (LEVEL >= CEConfiguration.sturdyPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.Sturdy_STRENGTH) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.STURDY, CEConfiguration.sturdyPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.Sturdy_STRENGTH + ""));
                    }
                }
            }
        }

        //Armor Shop
        if (event.getInventory().equals(GUIDataHolder.armor_shop)) {
            // Body armour page. Slots 13, 14, 16 and 19 have only the level gate, and slots 21 and
            // 22 are currency purchases.
            if (event.getRawSlot() == 10) {
                if (LEVEL >= CEConfiguration.magicResistPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.MagicResist_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.MAGIC_RESIST, CEConfiguration.magicResistPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.MagicResist_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 11) {
                if (LEVEL >= CEConfiguration.tankPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.Tank_STRENGTH) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.TANK, CEConfiguration.tankPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.Tank_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 12) {
                if (LEVEL >= CEConfiguration.regainPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.Regain_STRENGTH) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.REGAIN, CEConfiguration.regainPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.Regain_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 13) {
                // POISONOUS_THORNS has only the level gate.
                if (LEVEL >= CEConfiguration.poisonousThornsPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.POISONOUS_THORNS, CEConfiguration.poisonousThornsPrice);
                }
            }

            if (event.getRawSlot() == 14) {
                if (LEVEL >= CEConfiguration.freezePrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.FREEZE, CEConfiguration.freezePrice);
                }
            }

            if (event.getRawSlot() == 15) {
                if (LEVEL >= CEConfiguration.omnivampPrice) {
                    if(ce_player.getSkills().STRENGTH >= CEConfiguration.Omnivamp_STRENGTH) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.OMNI_VAMP, CEConfiguration.omnivampPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("STRENGTH"), CEConfiguration.Omnivamp_STRENGTH + ""));
                    }
                }
            }

            if (event.getRawSlot() == 16) {
                if (LEVEL >= CEConfiguration.blindnessPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.BLINDNESS, CEConfiguration.blindnessPrice);
                }
            }

            if (event.getRawSlot() == 19) {
                // DOUBLE_JUMP has only the level gate.
                if (LEVEL >= CEConfiguration.doubleJumpPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.DOUBLE_JUMP, CEConfiguration.doubleJumpPrice);
                }
            }

            if (event.getRawSlot() == 20) {
                if (LEVEL >= CEConfiguration.blinkPrice) {
                    if(ce_player.getSkills().AGILITY >= CEConfiguration.Blink_AGILITY) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.BLINK, CEConfiguration.blinkPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("AGILITY"), CEConfiguration.Blink_AGILITY + ""));
                    }
                }
            }

            // ANTI_HEIST and BRILLIANCE are bought with a currency amount. Neither the level nor
            // any skill is checked here.
            if (event.getRawSlot() == 21) {
                CE_Utility.pr_Unl_buyEnchantCurrency(PlayerAdapter.getPlayer(p), CustomEnchantment.ANTI_HEIST, CEConfiguration.antiHeistPriceRACO);
            }

            if (event.getRawSlot() == 22) {
                CE_Utility.pr_Unl_buyEnchantCurrency(PlayerAdapter.getPlayer(p), CustomEnchantment.BRILLIANCE, CEConfiguration.brilliancePriceRaco);
            }

        }

        //Tools
        if (event.getInventory().equals(GUIDataHolder.tool_shop)) {
            // Tool page. None of these slots needs a skill. Slots 10 to 12 use buyEnchant and
            // slots 13 and 14 use pr_Unl_buyEnchant.
            if (event.getRawSlot() == 10) {
                if (LEVEL >= CEConfiguration.autoFarmPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.AUTO_FARM, CEConfiguration.autoFarmPrice);
                }
            }

            if (event.getRawSlot() == 11) {
                if (LEVEL >= CEConfiguration.veinMinerPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.VEIN_MINER, CEConfiguration.veinMinerPrice);
                }
            }

            if (event.getRawSlot() == 12) {
                if (LEVEL >= CEConfiguration.deforestationPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.DEFORESTATION, CEConfiguration.deforestationPrice);
                }
            }

            if (event.getRawSlot() == 13) {
                if (LEVEL >= CEConfiguration.farmlandPrice) {
                    CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.FARMLAND, CEConfiguration.farmlandPrice);
                }
            }

            if (event.getRawSlot() == 14) {
                if (LEVEL >= CEConfiguration.telepathyPrice) {
                    CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.TELEPATHY, CEConfiguration.telepathyPrice);
                }
            }
        }

        //Generic
        if (event.getInventory().equals(GUIDataHolder.generic_shop)) {
            if (event.getRawSlot() == 10) {
                // The mana potion is sold as a plain item, not an enchantment. After the level
                // check, this branch builds the item, gives it and deducts the level itself
                // instead of going through buyEnchant.
                if (LEVEL >= CEConfiguration.manaPotion) {
                    // The potion given out is a copy of the shared CustomRecipe.mana_potion
                    // stack, so the meta written below stays with this purchase.
                    ItemStack item = CustomRecipe.mana_potion.clone();
                    // The cast expects the template's meta to be a PotionMeta. The assert is only
                    // checked with assertions enabled.
                    PotionMeta meta = (PotionMeta) item.getItemMeta();
                    assert meta != null;
                    // Stores a random integer from 0 to 999998 under the plugin's CE_DATA key in
                    // the item's persistent data, so two bought potions usually carry different
                    // meta.
                    meta.getPersistentDataContainer().set(
                            new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA"),
                            PersistentDataType.INTEGER,
                            new Random().nextInt(999999)
                    );
                    meta.setCustomModelData(110);
                    // getItemMeta hands back a copy, so the data tag and model data reach the
                    // stack only when the meta is written back here, before the item is given.
                    item.setItemMeta(meta);
                    // deductLevel runs after giveItem without looking at what giveItem did.
                    CE_Utility.giveItem(p, item);
                    // The same manaPotion value serves as both the gate and the deduction, so a
                    // player at exactly that level drops to zero.
                    new PlayerAdapter(p).deductLevel(CEConfiguration.manaPotion);
                    p.getWorld().playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES,1,1);

                }
            }

            // Slot 12 is tested before slot 11. A click has only one raw slot, so at most one of
            // these blocks runs and their order doesn't change the result.
            if (event.getRawSlot() == 12) {
                if (LEVEL >= CEConfiguration.autoRepairPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.AUTO_REPAIR, CEConfiguration.autoRepairPrice);
                }
            }

            if (event.getRawSlot() == 11) {
                if (LEVEL >= CEConfiguration.resetElixirPrice) {
                    // The reset elixir is only sold when CEConfiguration.pr is true. Otherwise the
                    // player gets the PROMPT_BUY_PLUGIN_1 text and no levels are taken, even at a
                    // high enough level.
                    if(CEConfiguration.pr) {
                        ItemStack item = ItemUtility.getPotion(ItemUtility.POTION.RESET_ELIXIR);
                        CE_Utility.giveItem(p, item);
                        p.getWorld().playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES,1,1);
                        // Here the item is given first and the level deducted after, the same
                        // order as for the mana potion.
                        new PlayerAdapter(p).deductLevel(CEConfiguration.resetElixirPrice);
                    }else{
                        p.sendMessage(ChatColor.RED + LanguageData.get("PROMPT_BUY_PLUGIN_1"));
                    }
                }
            }

            if (event.getRawSlot() == 13) {
                // MAGNETIC goes through buyEnchantCurrency with a freshly built PlayerAdapter,
                // with no level or skill check in this handler.
                CE_Utility.buyEnchantCurrency(new PlayerAdapter(p), CustomEnchantment.MAGNETIC , CEConfiguration.magneticPriceRaco);
            }

            if (event.getRawSlot() == 29) {
                // Slots 29 to 33 and 38 to 42 form two lower rows of spell enchantments, and every
                // one of them requires INTELLIGENCE.
                if (LEVEL >= CEConfiguration.superNovaPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.SuperNova_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.SUPER_NOVA, CEConfiguration.superNovaPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.SuperNova_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 30) {
                if (LEVEL >= CEConfiguration.lightningPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.Lightning_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.LIGHTNING, CEConfiguration.lightningPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.Lightning_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 31) {
                if (LEVEL >= CEConfiguration.healingPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.Healing_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.HEALING, CEConfiguration.healingPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.Healing_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 32) {
                if (LEVEL >= CEConfiguration.levitatePrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.Levitate_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.LEVITATE, CEConfiguration.levitatePrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.Levitate_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 33) {
                if (LEVEL >= CEConfiguration.nebulaPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.Nebula_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.NEBULA, CEConfiguration.nebulaPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.Nebula_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 38) {
                if (LEVEL >= CEConfiguration.stormPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.Storm_INTELLIGENCE) {
                        // In the 38 row, slots 38 to 40 switch to pr_Unl_buyEnchant, and slots 41
                        // and 42 to the currency variant.
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.STORM, CEConfiguration.stormPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.Storm_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 39) {
                if (LEVEL >= CEConfiguration.manaBurnPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.ManaBurn_INTELLIGENCE) {
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.MANA_BURN, CEConfiguration.manaBurnPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.ManaBurn_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 40) {
                if (LEVEL >= CEConfiguration.fireBallPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.Fireball_INTELLIGENCE) {
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.FIREBALL, CEConfiguration.fireBallPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.Fireball_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 41) {
                // BLACK_HOLE and FALLING_STAR check only INTELLIGENCE before the currency
                // purchase. The player's level isn't consulted, and a shortfall gets the same
                // RequiredSkill notice.
                if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.BlackHole_INTELLIGENCE) {
                    CE_Utility.pr_Unl_buyEnchantCurrency(PlayerAdapter.getPlayer(p), CustomEnchantment.BLACK_HOLE, CEConfiguration.blackHolePrice);
                }else{
                    p.sendMessage(ChatColor.RED +
                            StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                    LanguageData.get("INTELLIGENCE"), CEConfiguration.BlackHole_INTELLIGENCE + ""));
                }
            }

            if (event.getRawSlot() == 42) {
                if (ce_player.getSkills().INTELLIGENCE >= CEConfiguration.FallingStar_INTELLIGENCE) {
                    CE_Utility.pr_Unl_buyEnchantCurrency(PlayerAdapter.getPlayer(p), CustomEnchantment.FALLING_STAR, CEConfiguration.fallingStarPrice);
                }else{
                    p.sendMessage(ChatColor.RED +
                            StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                    LanguageData.get("INTELLIGENCE"), CEConfiguration.FallingStar_INTELLIGENCE + ""));
                }
            }
        }

        //Bow Shop
        if (event.getInventory().equals(GUIDataHolder.bow_shop)) {
            // Bow page. SHARP_ARROW, DEATH_ANGEL, DEATH_RAY and STELLA need AGILITY, IMPLANT needs
            // INTELLIGENCE, and STUN, FROST_ARROW and FOCUS_FIRE have only the level gate.
            if (event.getRawSlot() == 10) {
                if (LEVEL >= CEConfiguration.sharpArrowPrice) {
                    if(ce_player.getSkills().AGILITY >= CEConfiguration.SharpArrow_AGILITY) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.SHARP_ARROW, CEConfiguration.sharpArrowPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("AGILITY"), CEConfiguration.SharpArrow_AGILITY + ""));
                    }
                }
            }

            if (event.getRawSlot() == 11) {
                if (LEVEL >= CEConfiguration.stunPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.STUN, CEConfiguration.stunPrice);
                }
            }

            if (event.getRawSlot() == 12) {
                if (LEVEL >= CEConfiguration.frostArrowPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.FROST_ARROW, CEConfiguration.frostArrowPrice);
                }
            }

            if (event.getRawSlot() == 13) {
                if (LEVEL >= CEConfiguration.focusFirePrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.FOCUS_FIRE, CEConfiguration.focusFirePrice);
                }
            }

            if (event.getRawSlot() == 14) {
                if (LEVEL >= CEConfiguration.deathAngelPrice) {
                    if(ce_player.getSkills().AGILITY >= CEConfiguration.DeathAngel_AGILITY) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.DEATH_ANGEL, CEConfiguration.deathAngelPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("AGILITY"), CEConfiguration.DeathAngel_AGILITY + ""));
                    }
                }
            }

            if (event.getRawSlot() == 15) {
                if (LEVEL >= CEConfiguration.implantPrice) {
                    if(ce_player.getSkills().INTELLIGENCE >= CEConfiguration.Implant_INTELLIGENCE) {
                        CE_Utility.buyEnchant(p, CustomEnchantment.IMPLANT, CEConfiguration.implantPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("INTELLIGENCE"), CEConfiguration.Implant_INTELLIGENCE + ""));
                    }
                }
            }

            if (event.getRawSlot() == 16) {
                if (LEVEL >= CEConfiguration.deathRayPrice) {
                    if(ce_player.getSkills().AGILITY >= CEConfiguration.DeathRay_AGILITY) {
                        // From slot 16 on, the bow page uses pr_Unl_buyEnchant.
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.DEATH_RAY, CEConfiguration.deathRayPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("AGILITY"), CEConfiguration.DeathRay_AGILITY + ""));
                    }
                }
            }

            if (event.getRawSlot() == 19) {
                if (LEVEL >= CEConfiguration.stellaPrice) {
                    if(ce_player.getSkills().AGILITY >= CEConfiguration.Stella_AGILITY) {
                        CE_Utility.pr_Unl_buyEnchant(p, CustomEnchantment.STELLA, CEConfiguration.stellaPrice);
                    }else{
                        p.sendMessage(ChatColor.RED +
                                StringUtil.fill_append(LanguageData.get("RequiredSkill"),
                                        LanguageData.get("AGILITY"), CEConfiguration.Stella_AGILITY + ""));
                    }
                }
            }
        }

        //Animal Armor Shop
        if (event.getInventory().equals(GUIDataHolder.animal_armor_shop)) {
            if (event.getRawSlot() == 10) {
                // The animal armour page has one buying slot, COMPANION_HEALING at slot 10, with
                // only the level gate.
                if (LEVEL >= CEConfiguration.companionHealingPrice) {
                    CE_Utility.buyEnchant(p, CustomEnchantment.COMPANION_HEALING, CEConfiguration.companionHealingPrice);
                }
            }
        }

        //RACO market and exchange
        if (event.getInventory().equals(TradingSystem.market)) {
            // The market is one shared inventory that is not in the shop cancel list, so it
            // cancels the click itself. Every raw slot is forwarded to marketClick, including
            // slots in the player's own inventory below the menu.
            event.setCancelled(true);
            TradingSystem.marketClick(p, event.getRawSlot());
        }
        // The exchange inventory is looked up per player, so only a click in this player's own
        // exchange menu is cancelled and forwarded with its raw slot.
        if (event.getInventory().equals(TradingSystem.getExchange(p))) {
            event.setCancelled(true);
            TradingSystem.exchange(p, event.getRawSlot());
        }

    }

}
