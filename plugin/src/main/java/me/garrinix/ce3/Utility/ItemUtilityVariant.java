/*
 * Groups item stacks into the plugin's item classes by their material names, and builds display
 * items: enchantment entries with localized lore, button labels and the reset elixir potion. The
 * class's static initializer calls loadAutoRepair once, on the first use of any member. That
 * starts a repeating server task which walks the inventory of each online player with plugin data
 * and repairs items carrying AUTO_REPAIR. Every other method is a stateless static helper, except
 * that the tagging and repair steps look up the PluginCore instance.
 */
package me.garrinix.ce3.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.garrinix.ce3.Data.CustomRecipe;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.Enum.ItemClass;
import me.garrinix.ce3.PluginCore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

// A second version of ItemUtility, kept beside it; nothing registers or calls it.
public class ItemUtilityVariant {
    /**
     * Each item class goes to its own material test. GENERIC accepts any sword, bow, trident,
     * tool, shield or armor piece. WAND needs a STICK carrying a CE_DATA_WAND string in its
     * persistent data. Any case that does not return inside the chain, such as a WAND item that is
     * not a stick or that lacks the key, reaches the final false.
     */
    public static boolean eligible(@NotNull ItemClass itemClass, ItemStack itemStack){
        Material type = itemStack.getType();
        if (itemClass.equals(ItemClass.SWORD))
            return isSword(type);
        else if (itemClass.equals(ItemClass.BOW))
            return isBow(type);
        else if (itemClass.equals(ItemClass.TRIDENT))
            return isTrident(type);
        else if (itemClass.equals(ItemClass.TOOL))
            return isTool(type);
        else if (itemClass.equals(ItemClass.SHIELD))
            return isShield(type);
        else if (itemClass.equals(ItemClass.WAND) && type.equals(Material.STICK)){
            ItemMeta meta = itemStack.getItemMeta();
            if (meta != null && meta.getPersistentDataContainer().has(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_WAND"), PersistentDataType.STRING)){
                String written = meta.getPersistentDataContainer().get(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_WAND"), PersistentDataType.STRING);
                if (written == null) return false;
                // Only the text before the first underscore is matched against the display name,
                // so a stored "ABC_2" passes when the name contains "ABC".
                String wand = written.split("_")[0];
                return meta.getDisplayName().contains(wand);
            }
        }else if (itemClass.equals(ItemClass.ARMOR))
            return isHelmet(type) || isChestplate(type) || isLeggings(type) || isBoots(type);
        else if (itemClass.equals(ItemClass.HELMET))
            return isHelmet(type);
        else if (itemClass.equals(ItemClass.CHESTPLATE))
            return isChestplate(type);
        else if (itemClass.equals(ItemClass.LEGGINGS))
            return isLeggings(type);
        else if (itemClass.equals(ItemClass.BOOTS))
            return isBoots(type);
        else if (itemClass.equals(ItemClass.HOE))
            return isHoe(type);
        else if (itemClass.equals(ItemClass.PICKAXE))
            return isPickaxe(type);
        else if (itemClass.equals(ItemClass.AXE))
            return isAxe(type);
        else if (itemClass.equals(ItemClass.GENERIC))
            return isSword(type) ||
                    isBow(type) ||
                    isTrident(type) ||
                    isTool(type) ||
                    isShield(type) ||
                    isHelmet(type) ||
                    isChestplate(type) ||
                    isLeggings(type) ||
                    isBoots(type);
        return false;
    }

    private static boolean isSword(Material type){
        return type.toString().contains("SWORD");
    }

    private static boolean isBow(Material type){
        // The substring test matches both BOW and CROSSBOW, and BOWL has to be excluded by name.
        return type.toString().contains("BOW") && !type.equals(Material.BOWL);
    }

    private static boolean isTrident(Material type){
        return type.equals(Material.TRIDENT);
    }

    private static boolean isAxe(Material type){
        // PICKAXE names also contain "AXE", so DIAMOND_PICKAXE is rejected here while DIAMOND_AXE
        // passes.
        return type.toString().contains("AXE") && !type.toString().contains("_PICKAXE");
    }

    private static boolean isPickaxe(Material type){
        // DIAMOND_PICKAXE passes because the text "_AXE" never appears inside "_PICKAXE".
        return !type.toString().contains("_AXE") && type.toString().contains("PICKAXE");
    }

    private static boolean isShovel(Material type){
        return type.toString().contains("SHOVEL");
    }

    private static boolean isHoe(Material type){
        return type.toString().contains("HOE");
    }

    private static boolean isFishingRod(Material type){
        return type.equals(Material.FISHING_ROD);
    }

    private static boolean isTool(Material type){
        return isAxe(type) || isPickaxe(type) || isHoe(type) || isShovel(type) || isFishingRod(type);
    }

    private static boolean isShield(Material type){
        return type.equals(Material.SHIELD);
    }

    private static boolean isHelmet(Material type){
        return type.toString().contains("HELMET");
    }

    private static boolean isChestplate(Material type){
        // Elytra counts as a chestplate, so it is eligible for both the CHESTPLATE and the ARMOR
        // class.
        return type.toString().contains("CHESTPLATE") || type.equals(Material.ELYTRA);
    }

    private static boolean isLeggings(Material type){
        return type.toString().contains("LEGGINGS");
    }

    private static boolean isBoots(Material type){
        return type.toString().contains("BOOTS");
    }


    // start the auto-repair task when the class is loaded
    static {
        // This runs on the first use of any ItemUtilityVariant member, such as building a shop, and once
        // per class load. PluginCore must already be loaded by then.
        ItemUtilityVariant.loadAutoRepair();
    }

    private static void loadAutoRepair(){
        // repairs items with auto repair every 100 ticks
        PluginCore core = PluginCore.getPlugin(PluginCore.class);
        core.getLogger().info(ANSI_Color.CYAN + "AutoRepairHandler " + ANSI_Color.GREEN + "Loaded");
        // The timer waits 20 ticks before its first run and then repeats every 100 ticks. On a
        // server running at 20 ticks per second, that is one second, then every five seconds.
        new BukkitRunnable(){
            @Override
            public void run() {
                for (Player player : Bukkit.getServer().getOnlinePlayers()){
                    PlayerAdapter adapter = new PlayerAdapter(player);
                    // Players without CE_Player data are skipped, so their items are never
                    // repaired.
                    if (adapter.getCE_Player() == null)continue;

                    for (ItemStack itemStack : player.getInventory().getContents()){
                        if (adapter.getEnchants(itemStack).containsKey(CustomEnchantment.AUTO_REPAIR)){
                            int level = adapter.getEnchants(itemStack).get(CustomEnchantment.AUTO_REPAIR);
                            // damageItem is called with -1 once per enchantment level. A level 3
                            // AUTO_REPAIR item therefore gets three calls on every run.
                            for (int i = 0;i < level;i++){
                                ToolUtility.damageItem(itemStack, -1, player);
                            }
                        }
                    }

                }
            }
        }.runTaskTimer(core, 20, 100);
    }

    public static ItemStack getPotion(POTION type){
        if (type.equals(POTION.RESET_ELIXIR)){
            // The recipe's template item is cloned so that tagging the result leaves the shared
            // template unchanged.
            ItemStack potion = CustomRecipe.reset_elixir.clone();
            ItemMeta meta = potion.getItemMeta();
            assert meta != null;
            // Each elixir gets "ELIXIR_" plus a random number from 0 to 998999. Two elixirs
            // therefore usually differ in persistent data and do not stack with each other.
            meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_POTION_DATA"), PersistentDataType.STRING,
                    "ELIXIR_" + new Random().nextInt(999999)
                    );
            potion.setItemMeta(meta);
            return potion;
        }
        // Any type other than RESET_ELIXIR yields an air stack instead of null.
        return new ItemStack(Material.AIR);
    }

    public static Map<Enchantment, Integer> getEnchantments(ItemStack itemStack){
        return itemStack.getEnchantments();
    }

    public enum POTION{
        RESET_ELIXIR,
    }




    /**
     * The lore lines go in a fixed order: lore1, then lore2, mana, max level, cooldown, required
     * skill and applies-to. A value of -1 for the mana, cooldown or skill level leaves that line
     * out, and an empty lore2 or applies_to does the same. Max level is always shown.
     */
    public static ItemStack generateItem(Material material, String enchant_name, int price, String lore1, String lore2, double mana_usage, int maxLevel, int cooldown, String required_skill, int required_skill_level, String applies_to){
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.LIGHT_PURPLE + ChatColor.BOLD + enchant_name + ChatColor.GOLD + " (" + price + " " + LanguageData.get("Level").toLowerCase() + ")");
        // HIDE_ATTRIBUTES keeps the material's own attribute lines, such as weapon damage, out of
        // the tooltip, so only the custom lore shows.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_AQUA + lore1);
        if (!lore2.equals("")){
            lore.add(ChatColor.DARK_AQUA + lore2);
        }
        // mana_usage is a double, so 2 is printed as "2.0" in the localized template.
        if (mana_usage != -1) lore.add(ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("ConsumeMana"), "" + mana_usage));
        lore.add(ChatColor.GOLD + LanguageData.get("MaxLevel") + ": " + maxLevel);
        if (cooldown != -1) lore.add(ChatColor.BLUE + LanguageData.get("Cooldown") + ": " + cooldown + "s");
        // Whether this line appears depends only on required_skill_level. The skill name fills {0}
        // and the level fills {1}.
        if (required_skill_level != -1) lore.add(ChatColor.LIGHT_PURPLE + "(" + StringUtil.fill_append(LanguageData.get("RequiredSkill"), required_skill, "" + required_skill_level) + ")");
        if (!applies_to.equals("")) lore.add(ChatColor.GRAY + StringUtil.fill_append(LanguageData.get("AppliesTo"), applies_to));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * title here is simply the button label, shown in yellow bold.
     */
    public static ItemStack shopUIDisplay(Material material, String title){
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName("" + ChatColor.YELLOW + ChatColor.BOLD + title);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * This overload uses an enchanted book and a single lore line, so lore2 is empty and that line
     * is left out.
     */
    public static ItemStack generateItem(String enchant_name, int price, String lore, double mana_usage, int maxLevel, int cooldown, String required_skill, int required_skill_level, String applies_to){
        return generateItem(Material.ENCHANTED_BOOK, enchant_name, price, lore, "", mana_usage, maxLevel, cooldown, required_skill, required_skill_level, applies_to);
    }
    /**
     * This overload uses an enchanted book with two lore lines. It differs from the one above only
     * by the extra lore2 argument.
     */
    public static ItemStack generateItem(String enchant_name, int price, String lore1, String lore2, double mana_usage, int maxLevel, int cooldown, String required_skill, int required_skill_level, String applies_to){
        return generateItem(Material.ENCHANTED_BOOK, enchant_name, price, lore1, lore2, mana_usage, maxLevel, cooldown, required_skill, required_skill_level, applies_to);
    }


    /**
     * This overload uses a chosen material with a single lore line, passing an empty lore2 to the
     * full builder.
     */
    public static ItemStack generateItem(Material material, String enchant_name, int price, String lore, double mana_usage, int maxLevel, int cooldown, String required_skill, int required_skill_level, String applies_to){
        return generateItem(material, enchant_name, price, lore, "", mana_usage, maxLevel, cooldown, required_skill, required_skill_level, applies_to);
    }

}
