/*
 * Builds the plugin's chest menus and a book item from localized text and the player's stored
 * skill data. The 27-slot class menu is built once, when the class is first loaded, and one
 * instance is kept in a static field. The 54-slot skill menu is rebuilt on each call from the
 * player's current levels and points. Both menus first fill every slot with a pane named by a
 * single space, then overwrite chosen slots with icons. Each skill icon's lore ends in a status
 * line chosen from the point count and the level cap. The book greets the player by name on one
 * page.
 */
package me.garrinix.ce3.UI;

import java.util.ArrayList;
import java.util.List;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Data.EntityData.CE_Player;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Utility.CE_Utility;
import me.garrinix.ce3.Utility.StringUtil;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class SkillTree {
    /**
     * Set during static initialization, so LanguageData must already hold its entries the first
     * time SkillTree is touched. The text is fixed at that moment, and every viewer shares this
     * one Inventory instance.
     */
    public static Inventory classUI = getClassUI();

    /**
     * Lays out three class icons on a 27-slot background. The result depends only on LanguageData,
     * which is why it can be built once and cached in classUI.
     */
    private static Inventory getClassUI() {
        // A null holder means the inventory belongs to no block or entity. The leading empty
        // string makes the expression a String concatenation, so the two ChatColor values are
        // joined as text and not added as enum objects.
        final Inventory class_ui = Bukkit.createInventory(null, 27,
                "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + LanguageData.get("PlayerClassesUI"));

        // background
        ItemStack item = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        item.setItemMeta(meta);
        assert meta != null;
        // A single space gives the filler pane a name that shows nothing when hovered, instead of
        // the default item name.
        meta.setDisplayName(" ");
        item.setItemMeta(meta);

        // Fills all 27 slots first. The class icons below then replace slots 11, 13 and 15, and
        // every other slot stays as background.
        for (int i = 0; i < 27; i++) {
            class_ui.setItem(i, item);
        }

        item = new ItemStack(Material.LEATHER_HELMET);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("WARRIOR"));
        // Hides the attribute lines that a helmet or bow would normally list, so the tooltip shows
        // only the localized lore.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("WARRIOR_LORE"));
        lore.add(ChatColor.WHITE + LanguageData.get("WARRIOR_LORE0"));
        lore.add(ChatColor.WHITE + LanguageData.get("WARRIOR_LORE1"));
        lore.add(ChatColor.RED + LanguageData.get("WARRIOR_LORE2"));
        // The empty line separates the class description from the green selection prompt below it.
        lore.add("");
        lore.add(ChatColor.GREEN + LanguageData.get("SelectClass"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 11 is 9*1+2, which is the second row, third column.
        class_ui.setItem(11, item);

        item = new ItemStack(Material.BOW);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("ARCHER"));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("ARCHER_LORE"));
        lore.add(ChatColor.WHITE + LanguageData.get("ARCHER_LORE0"));
        lore.add(ChatColor.WHITE + LanguageData.get("ARCHER_LORE1"));
        lore.add(ChatColor.WHITE + LanguageData.get("ARCHER_LORE2"));
        lore.add(ChatColor.WHITE + LanguageData.get("ARCHER_LORE3"));
        lore.add(ChatColor.RED + LanguageData.get("ARCHER_LORE4"));
        lore.add("");
        lore.add(ChatColor.GREEN + LanguageData.get("SelectClass"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 13 is 9*1+4, the exact centre of the three-row menu.
        class_ui.setItem(13, item);

        item = new ItemStack(Material.LAPIS_LAZULI);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("WIZARD"));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("WIZARD_LORE"));
        lore.add(ChatColor.WHITE + LanguageData.get("WIZARD_LORE0"));
        lore.add(ChatColor.WHITE + LanguageData.get("WIZARD_LORE1"));
        lore.add(ChatColor.RED + LanguageData.get("WIZARD_LORE2"));
        lore.add("");
        lore.add(ChatColor.GREEN + LanguageData.get("SelectClass"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 15 is 9*1+6, mirroring slot 11 around the centre.
        class_ui.setItem(15, item);

        return class_ui;
    }

    /**
     * Builds a fresh 54-slot menu on every call, so it shows only the state at the moment of the
     * call. A player sees changed levels or points only after this is called again. Three
     * attribute icons sit on the third row, and nine passive icons sit in three columns below
     * them.
     */
    public static Inventory getSkillTreeUI(Player player) {
        final Inventory skillTree = Bukkit.createInventory(null, 54,
                "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + LanguageData.get("SkillTree"));
        // The data used for levels, XP and points comes from this lookup. The class name in the
        // header comes from a separate PlayerAdapter lookup further down.
        CE_Player ce_player = CE_Utility.getPlayer(player);

        // Java checks assert statements only when assertions are enabled. Otherwise a null here
        // would first fail at the getSkills() call.
        assert ce_player != null;

        // background
        ItemStack item = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        item.setItemMeta(meta);
        assert meta != null;
        meta.setDisplayName(" ");
        item.setItemMeta(meta);

        // 54 slots are six rows of nine. Every slot gets the blank pane before the icons overwrite
        // their positions.
        for (int i = 0; i < 54; i++) {
            skillTree.setItem(i, item);
        }

        /* this is for the player head display */
        item = new ItemStack(Material.PLAYER_HEAD);
        meta = item.getItemMeta();
        assert meta != null;
        // The display name and the two divider lines below use the same bar string, framing the
        // stats in the tooltip.
        meta.setDisplayName(ChatColor.DARK_AQUA + "▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄");
        List<String> lore = new ArrayList<>();
        // The Player and PlayerClass labels go through StringUtil.append with the fixed arguments
        // 5 and 2. The four stat labels further down use the computed width max with 1.
        lore.add(ChatColor.DARK_AQUA + "● " + ChatColor.GRAY + StringUtil.append(LanguageData.get("Player"), 5, 2) + ": "
                + ChatColor.YELLOW + player.getName());
        lore.add(ChatColor.DARK_AQUA + "● " + ChatColor.GRAY + StringUtil.append(LanguageData.get("PlayerClass"), 5, 2)
                + ": " + ChatColor.YELLOW + new PlayerAdapter(player).getCE_Player().getPlayer_class());
        lore.add(ChatColor.DARK_AQUA + "▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄");
        // max is the larger of calculateMaxLength over the Level and Exp labels and the length of
        // the Points label. The ClassPoints label is not part of this value, but its line below is
        // passed the same max.
        int max = Math.max(StringUtil.calculateMaxLength(LanguageData.get("Level"), LanguageData.get("Exp")),
                LanguageData.get("Points").length());
        lore.add(ChatColor.DARK_AQUA + "● " + ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"), max, 1)
                + ": " + ChatColor.YELLOW + ce_player.getSkills().LEVEL);
        // Shows XP as the current value over the goal that CE_Utility.ExpGoal computes for this
        // player, with both numbers passed through StringUtil.format.
        lore.add(ChatColor.DARK_AQUA + "● " + ChatColor.GRAY + StringUtil.append(LanguageData.get("Exp"), max, 1)
                + ": " + ChatColor.YELLOW + StringUtil.format(ce_player.getSkills().XP) + "/"
                + StringUtil.format(CE_Utility.ExpGoal(ce_player)));
        lore.add(ChatColor.DARK_AQUA + "● " + ChatColor.GRAY + StringUtil.append(LanguageData.get("Points"), max, 1)
                + ": " + ChatColor.YELLOW + ce_player.getSkills().ATTRIBUTE_POINT);
        lore.add(ChatColor.DARK_AQUA + "● " + ChatColor.GRAY + StringUtil.append(LanguageData.get("ClassPoints"), max, 1)
                + ": " + ChatColor.YELLOW + ce_player.getSkills().PASSIVE_POINT);
        lore.add(ChatColor.DARK_AQUA + "▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄▄");
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 4 is the middle of the top row, above the attribute row.
        skillTree.setItem(4, item);

        item = new ItemStack(Material.TOTEM_OF_UNDYING);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("STRENGTH"));
        // lore
        lore = new ArrayList<>();
        // fill_append combines the localized template with the configured StrengthPhysicalDamage
        // value, formatted by format_decimal. The lore therefore follows the configuration without
        // changing the language file.
        lore.add(ChatColor.WHITE + StringUtil.fill_append(LanguageData.get("STRENGTH_LORE"),
                StringUtil.format_decimal(CEConfiguration.StrengthPhysicalDamage)));
        lore.add(ChatColor.WHITE + StringUtil.fill_append(LanguageData.get("STRENGTH_LORE0"),
                StringUtil.format_decimal(CEConfiguration.StrengthPhysicalDefense)));
        lore.add(ChatColor.WHITE + LanguageData.get("STRENGTH_LORE1"));
        lore.add("");
        // The label is passed its own length, 4 and '-' as append arguments. Every skill icon
        // below builds its level line the same way.
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().STRENGTH);
        // Attributes cap at 200 and are paid from ATTRIBUTE_POINT. For example, 3 points with
        // STRENGTH at 50 takes the first branch and shows the buy prompt. 0 points with STRENGTH
        // at 50 takes the second branch and shows the warning. At 200, neither of the first two
        // branches can match.
        if (ce_player.getSkills().ATTRIBUTE_POINT > 0 && ce_player.getSkills().STRENGTH != 200) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkillAttribute"));
        } else if (ce_player.getSkills().ATTRIBUTE_POINT == 0 && ce_player.getSkills().STRENGTH != 200) {
            lore.add(ChatColor.RED + LanguageData.get("NoAttributePoint"));
        } else if (ce_player.getSkills().STRENGTH == 200 || ce_player.getSkills().LEVEL != 200) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 19 is 9*2+1, the first attribute column on the third row. The passive skills at 28,
        // 37 and 46 sit below it.
        skillTree.setItem(19, item);

        item = new ItemStack(Material.CROSSBOW);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("AGILITY"));
        // lore
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("AGILITY_LORE"));
        lore.add(ChatColor.WHITE + LanguageData.get("AGILITY_LORE0"));
        lore.add(ChatColor.WHITE + StringUtil.fill_append(LanguageData.get("AGILITY_LORE1"),
                StringUtil.format_decimal(CEConfiguration.AgilityPhysicalDamage)));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW + ce_player.getSkills().AGILITY);
        // Same rule as strength, except that the last branch tests only the cap. With AGILITY
        // below 200 and ATTRIBUTE_POINT below zero, no branch matches and the lore ends at the
        // level line.
        if (ce_player.getSkills().ATTRIBUTE_POINT > 0 && ce_player.getSkills().AGILITY != 200) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkillAttribute"));
        } else if (ce_player.getSkills().ATTRIBUTE_POINT == 0 && ce_player.getSkills().AGILITY != 200) {
            lore.add(ChatColor.RED + LanguageData.get("NoAttributePoint"));
        } else if (ce_player.getSkills().AGILITY == 200) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 22 is 9*2+4, the middle column. Slots 31, 40 and 49 below it hold the next three
        // passives.
        skillTree.setItem(22, item);

        item = new ItemStack(Material.ENCHANTED_BOOK);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("INTELLIGENCE"));
        // lore
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("INTELLIGENCE_LORE"));
        lore.add(ChatColor.WHITE + LanguageData.get("INTELLIGENCE_LORE0"));
        // This template receives two values: the configured IntelligenceMagicDefense, and that
        // same value times 100. A setting of 0.05 therefore passes 0.05 and 5.0 to format_decimal.
        lore.add(ChatColor.WHITE + StringUtil.fill_append(LanguageData.get("INTELLIGENCE_LORE1"),
                StringUtil.format_decimal(CEConfiguration.IntelligenceMagicDefense),
                StringUtil.format_decimal(CEConfiguration.IntelligenceMagicDefense * 100.0)));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().INTELLIGENCE);
        if (ce_player.getSkills().ATTRIBUTE_POINT > 0 && ce_player.getSkills().INTELLIGENCE != 200) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkillAttribute"));
        } else if (ce_player.getSkills().ATTRIBUTE_POINT == 0 && ce_player.getSkills().INTELLIGENCE != 200) {
            lore.add(ChatColor.RED + LanguageData.get("NoAttributePoint"));
        } else if (ce_player.getSkills().INTELLIGENCE == 200) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 25 is 9*2+7, the right column. Slots 34, 43 and 52 below it hold the last three
        // passives.
        skillTree.setItem(25, item);

        // From here on, each icon is a passive skill. It caps at 10 and is paid from
        // PASSIVE_POINT, not ATTRIBUTE_POINT.
        item = new ItemStack(Material.DIAMOND_SWORD);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("SWORD_MASTERY"));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("SWORD_MASTERY_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().SWORD_MASTERY);
        // With PASSIVE_POINT at 2 and SWORD_MASTERY at 10, the first two checks fail on the cap
        // and the third shows MaxSkill. At 0 points and level 4, the NoSkillPoint warning is
        // shown.
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().SWORD_MASTERY != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().SWORD_MASTERY != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().SWORD_MASTERY == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 28 is 9*3+1, directly under the strength icon at 19.
        skillTree.setItem(28, item);

        item = new ItemStack(Material.RED_DYE);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("BERSERK"));
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("BERSERK_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW + ce_player.getSkills().BERSERK);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().BERSERK != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().BERSERK != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().BERSERK == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 37 is 9*4+1, the second passive under strength.
        skillTree.setItem(37, item);

        item = new ItemStack(Material.DIAMOND_AXE);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("PENETRATION"));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("PENETRATION_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().PENETRATION);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().PENETRATION != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().PENETRATION != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().PENETRATION == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 46 is 9*5+1, the bottom of the left column.
        skillTree.setItem(46, item);

        item = new ItemStack(Material.BOW);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("BOW_MASTERY"));
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("BOW_MASTERY_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().BOW_MASTERY);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().BOW_MASTERY != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().BOW_MASTERY != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().BOW_MASTERY == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 31 is 9*3+4, the top of the middle column. It is placed after slot 46 in the code,
        // but only the slot number decides the layout.
        skillTree.setItem(31, item);

        item = new ItemStack(Material.TIPPED_ARROW);
        // A tipped arrow's meta is a PotionMeta. It is held in its own variable so that the base
        // potion can be set, and that same object must be written back below.
        PotionMeta arrowMeta = (PotionMeta) item.getItemMeta();
        assert arrowMeta != null;
        arrowMeta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        // The base potion gives the icon a potion arrow's look. The flag above keeps the potion's
        // effect text out of the tooltip, so only the lore shows.
        arrowMeta.setBasePotionData(new PotionData(PotionType.INSTANT_HEAL));
        arrowMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("UNSWERVING_SHOT"));
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("UNSWERVING_SHOT_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().UNSWERVING_SHOT);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().UNSWERVING_SHOT != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().UNSWERVING_SHOT != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().UNSWERVING_SHOT == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        // Lore and meta go on arrowMeta, not on the shared meta variable. Writing meta back here
        // would drop the base potion setting.
        arrowMeta.setLore(lore);
        item.setItemMeta(arrowMeta);
        // Slot 40 is 9*4+4, the middle of the middle column.
        skillTree.setItem(40, item);

        item = new ItemStack(Material.CHAINMAIL_BOOTS);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("SWIFT_ESCAPE"));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("SWIFT_ESCAPE_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().SWIFT_ESCAPE);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().SWIFT_ESCAPE != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().SWIFT_ESCAPE != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().SWIFT_ESCAPE == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 49 is 9*5+4, the bottom centre of the menu.
        skillTree.setItem(49, item);

        item = new ItemStack(Material.BLAZE_POWDER);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("WIZARD_MASTERY"));
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("WIZARD_MASTERY_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().WIZARD_MASTERY);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().WIZARD_MASTERY != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().WIZARD_MASTERY != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().WIZARD_MASTERY == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 34 is 9*3+7, the top of the right column under intelligence.
        skillTree.setItem(34, item);

        item = new ItemStack(Material.CLOCK);
        meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("HOURGLASS"));
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("HOURGLASS_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW + ce_player.getSkills().HOURGLASS);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().HOURGLASS != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().HOURGLASS != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().HOURGLASS == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        // Slot 43 is 9*4+7, the middle of the right column.
        skillTree.setItem(43, item);

        item = new ItemStack(Material.POTION);
        // Same pattern as the tipped arrow: a PotionMeta carries the base potion type, and its
        // effect text is hidden by the flag.
        PotionMeta potionMeta = (PotionMeta) item.getItemMeta();
        assert potionMeta != null;
        potionMeta.setBasePotionData(new PotionData(PotionType.FIRE_RESISTANCE));
        potionMeta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        potionMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + LanguageData.get("MANA_CHARGE"));
        lore = new ArrayList<>();
        lore.add(ChatColor.WHITE + LanguageData.get("MANA_CHARGE_LORE"));
        lore.add("");
        lore.add(ChatColor.GRAY + StringUtil.append(LanguageData.get("Level"),
                LanguageData.get("Level").length(), 4, '-') + ": " + ChatColor.YELLOW
                + ce_player.getSkills().MANA_CHARGE);
        if (ce_player.getSkills().PASSIVE_POINT > 0 && ce_player.getSkills().MANA_CHARGE != 10) {
            lore.add(ChatColor.GREEN + LanguageData.get("BuySkill"));
        } else if (ce_player.getSkills().PASSIVE_POINT == 0 && ce_player.getSkills().MANA_CHARGE != 10) {
            lore.add(ChatColor.RED + LanguageData.get("NoSkillPoint"));
        } else if (ce_player.getSkills().MANA_CHARGE == 10) {
            lore.add(ChatColor.GOLD + LanguageData.get("MaxSkill"));
        }
        potionMeta.setLore(lore);
        item.setItemMeta(potionMeta);
        // Slot 52 is 9*5+7, the last passive slot. Slots 45 to 53 that hold no icon keep the
        // background pane.
        skillTree.setItem(52, item);

        return skillTree;
    }

    /**
     * Builds a one-page written book. The page holds a greeting produced by fill_append with the
     * player's name, two line breaks, and the localized class introduction. The item is only
     * returned; placing it is left to the caller.
     */
    public static ItemStack ClassIntro(Player player) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta) book.getItemMeta();
        assert meta != null;
        // The page text is built as a single String with inline colour codes and then wrapped by
        // ComponentBuilder into the component array that the Spigot book API takes.
        BaseComponent[] page = new ComponentBuilder("" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD
                + StringUtil.fill_append(LanguageData.get("Greeting"), player.getName()) + ChatColor.GOLD + "\n\n"
                + LanguageData.get("ClassIntroduction")).create();
        // Pages are added through the spigot() view because that API takes BaseComponent arrays,
        // not plain strings.
        meta.spigot().addPage(page);
        meta.setAuthor("Alex Sample");
        // Unlike the page text, the title is a fixed English string and does not come from
        // LanguageData.
        meta.setTitle(ChatColor.RED + "Select a Class");
        // The author, title and page exist only on the meta copy until it is written back here.
        // Without this line the returned book would lack them.
        book.setItemMeta(meta);
        return book;
    }
}
