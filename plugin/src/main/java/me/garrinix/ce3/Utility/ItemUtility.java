/*
 * Classifies items by material name and builds or re-tags item stacks for enchantment books, shop
 * and trade menus, custom loot weapons, a reset elixir and player shop sales. Loading the class
 * starts a repeating auto-repair task through its static initializer. The loot loader parses
 * config lines, builds each weapon with generateCustomItem, registers it in DataHolder and then
 * reloads the loot tables. For shop sales, createShopItemSale appends two lore lines and stores
 * seller and price in persistent data; the ShopItemSale_ readers look up those keys, and
 * ShopItemSale_Retrieve strips the last two lore lines and both keys.
 */
package me.garrinix.ce3.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.garrinix.ce3.Config.CEConfiguration;
import me.garrinix.ce3.Config.LootItemConfig;
import me.garrinix.ce3.Data.CEItem.CEItem;
import me.garrinix.ce3.Data.CEItem.ItemData;
import me.garrinix.ce3.Data.CustomRecipe;
import me.garrinix.ce3.Data.DataHolder;
import me.garrinix.ce3.Data.Enchantments.CustomEnchantment;
import me.garrinix.ce3.Data.EntityData.PlayerAdapter;
import me.garrinix.ce3.Data.Language.LanguageData;
import me.garrinix.ce3.Enum.ANSI_Color;
import me.garrinix.ce3.Enum.ItemClass;
import me.garrinix.ce3.Handlers.Listeners.Looting.LootingEvent;
import me.garrinix.ce3.Interfaces.item.CE_item;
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
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemUtility {
    static {
        // Runs once, when the class is first initialized, so the auto-repair timer starts as a
        // side effect of the first call into any method here rather than at a fixed point in
        // plugin start-up.
        loadAutoRepair();
    }

    /**
     * Builds a fresh key on each call; NamespacedKey compares by namespace and key, so it still
     * matches data written earlier with another instance.
     */
    private static NamespacedKey seller(){
        return new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "ce3_seller");
    }

    private static NamespacedKey price(){
        return new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "ce3_price");
    }

    /**
     * Dispatches on the requested class and tests the stack's material with the name-based helpers
     * below; any ItemClass not handled here yields false. WAND needs a STICK: a non-stick makes
     * that branch's condition false, no later branch matches WAND, and the method ends at false.
     */
    public static boolean eligible(@NotNull ItemClass itemClass, ItemStack itemStack){
        Material material = itemStack.getType();

        if (itemClass.equals(ItemClass.SWORD)){
            return isSword(material);
        }
        else if (itemClass.equals(ItemClass.BOW)){
            return isBow(material);
        }

        else if (itemClass.equals(ItemClass.TRIDENT)){
            return isTrident(material);
        }

        else if (itemClass.equals(ItemClass.TOOL)){
            return isTool(material);
        }

        else if (itemClass.equals(ItemClass.SHIELD)){
            return isShield(material);
        }

        else if (itemClass.equals(ItemClass.WAND) && material.equals(Material.STICK)){
            ItemMeta meta = itemStack.getItemMeta();
            // A wand must carry the CE_DATA_WAND string tag; a stick without it drops through to
            // the final false.
            if (meta != null && meta.getPersistentDataContainer()
                    .has(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_WAND"), PersistentDataType.STRING)){
                String name = meta.getPersistentDataContainer()
                        .get(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_DATA_WAND"), PersistentDataType.STRING);
                if (name == null) return false;

                // Keeps only the part before the first underscore, so a tag of "Fire_3" requires
                // the display name to contain "Fire".
                name = name.split("_")[0];

                return meta.getDisplayName().contains(name);
            }
        }

        else if (itemClass.equals(ItemClass.ARMOR)){
            return isHelmet(material) || isChestplate(material)
                    || isLeggings(material) || isBoots(material);
        }

        else if (itemClass.equals(ItemClass.HELMET)){
            return isHelmet(material);
        }

        else if (itemClass.equals(ItemClass.CHESTPLATE)){
            return isChestplate(material);
        }

        else if (itemClass.equals(ItemClass.LEGGINGS)){
            return isLeggings(material);
        }

        else if (itemClass.equals(ItemClass.BOOTS)){
            return isBoots(material);
        }

        else if (itemClass.equals(ItemClass.HOE)){
            return isHoe(material);
        }

        else if (itemClass.equals(ItemClass.PICKAXE)){
            return isPickaxe(material);
        }

        else if (itemClass.equals(ItemClass.AXE)){
            return isAxe(material);
        }

        else if (itemClass.equals(ItemClass.WOLF_ARMOR)){
            return isWolfArmor(material);
        }

        else if (itemClass.equals(ItemClass.HORSE_ARMOR)){
            return isHorseArmor(material);
        }

        else if (itemClass.equals(ItemClass.GENERIC)){
            // GENERIC covers weapons, tools, shields and player armor, but not wolf or horse
            // armor; those are only eligible through their own classes or ANIMAL_ARMOR.
            return isSword(material) || isBow(material) || isTrident(material) || isTool(material) || isShield(material)
                    ||  isHelmet(material) || isChestplate(material) || isLeggings(material) || isBoots(material);
        }

        else if (itemClass.equals(ItemClass.ANIMAL_ARMOR)){
            return isHorseArmor(material) || isWolfArmor(material);
        }

        return false;
    }


    private static boolean isSword(Material material){
        return material.toString().contains("SWORD");
    }

    /**
     * Any material whose name contains BOW counts, so CROSSBOW matches as well as BOW; BOWL is
     * excluded by name.
     */
    private static boolean isBow(Material material){
        return material.toString().contains("BOW") && !material.equals(Material.BOWL);
    }

    private static boolean isTrident(Material material){
        return material.equals(Material.TRIDENT);
    }

    /**
     * WOODEN_AXE passes; WOODEN_PICKAXE contains "_PICKAXE" and is rejected, keeping axes and
     * pickaxes disjoint.
     */
    private static boolean isAxe(Material material){
        return material.toString().contains("AXE") && !material.toString().contains("_PICKAXE");
    }

    /**
     * DIAMOND_PICKAXE passes because the underscore there is followed by P, so "_AXE" never
     * appears in it.
     */
    private static boolean isPickaxe(Material material){
        return !material.toString().contains("_AXE") && material.toString().contains("PICKAXE");
    }

    private static boolean isShovel(Material material){
        return material.toString().contains("SHOVEL");
    }

    private static boolean isHoe(Material material){
        return material.toString().contains("HOE");
    }

    private static boolean isFishingRod(Material material){
        return material.equals(Material.FISHING_ROD);
    }

    /**
     * Fishing rods count as tools, so TOOL enchantments can target them.
     */
    private static boolean isTool(Material material){
        return isAxe(material) || isPickaxe(material)||
                isHoe(material) || isShovel(material) || isFishingRod(material);
    }

    private static boolean isShield(Material material){
        return material.equals(Material.SHIELD);
    }

    private static boolean isHelmet(Material material){
        return material.toString().contains("HELMET");
    }

    /**
     * ELYTRA is accepted here, which also makes it eligible for ARMOR and GENERIC.
     */
    private static boolean isChestplate(Material material){
        return material.toString().contains("CHESTPLATE") || material.equals(Material.ELYTRA);
    }

    private static boolean isLeggings(Material material){
        return material.toString().contains("LEGGINGS");
    }

    private static boolean isBoots(Material material){
        return material.toString().contains("BOOTS");
    }


    private static boolean isWolfArmor(Material material){
        return material.toString().contains("WOLF_ARMOR");
    }

    private static boolean isHorseArmor(Material material){
        return material.toString().contains("HORSE_ARMOR");
    }

    /**
     * Logs once, then schedules a timer that first fires after 20 ticks and repeats every 100
     * ticks on the main thread. Each run walks every online player that has a CE player record and
     * every inventory slot; an item with AUTO_REPAIR at level 3 gets three damageItem calls with
     * -1 each.
     */
    private static void loadAutoRepair(){
        PluginCore core = PluginCore.getPlugin(PluginCore.class);

        core.getLogger().info(ANSI_Color.CYAN + "AutoRepairHandler " + ANSI_Color.GREEN + "Loaded");

        new BukkitRunnable(){
            @Override
            public void run() {
                for (Player player : Bukkit.getServer().getOnlinePlayers()){
                    PlayerAdapter playerAdapter = new PlayerAdapter(player);

                    // Players for whom PlayerAdapter has no CE player are left out of auto-repair.
                    if (playerAdapter.getCE_Player() == null) continue;

                    for (ItemStack item : player.getInventory().getContents()){
                        if (EnchantingUtility.HasEnchantment(item, CustomEnchantment.AUTO_REPAIR)){
                            int level = EnchantingUtility.GetEnchantmentLevel(item, CustomEnchantment.AUTO_REPAIR);

                            for (int i = 0; i < level; i++){
                                ToolUtility.damageItem(item, -1, player);
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(core, 20, 100);
    }

    /**
     * Only RESET_ELIXIR is built; any other value yields an AIR stack, which callers must handle
     * as "nothing".
     */
    public static ItemStack getPotion(POTION potion){
        if (potion.equals(POTION.RESET_ELIXIR)){
            // Cloning keeps the shared recipe template untouched while its copy is tagged.
            ItemStack item = CustomRecipe.reset_elixir.clone();
            ItemMeta meta = item.getItemMeta();
            // The assert is checked only when the JVM runs with assertions enabled; otherwise a
            // null meta fails at the next call.
            assert meta != null;

            // Stores "ELIXIR_" plus a random number from 0 to 999998, so two elixirs almost always
            // differ in their data.
            meta.getPersistentDataContainer()
                    .set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "CE_POTION_DATA"), PersistentDataType.STRING, "ELIXIR_" + new Random().nextInt(999999));

            meta.setCustomModelData(111);
            item.setItemMeta(meta);
            return item;
        }
        return new ItemStack(Material.AIR);
    }

    /**
     * Returns only what Bukkit reports on the stack, not this plugin's custom enchantments.
     */
    @Deprecated
    public static Map<Enchantment, Integer> getEnchantments(ItemStack itemStack) {
        return itemStack.getEnchantments();
    }

    public enum POTION{
        RESET_ELIXIR
    }

    //Generate enchantment book
    public static ItemStack generateItem(Material material, String title, int price, String lore1, String lore2
            , double consumeMana, int maxLevel, int cooldown, String requiredSkill
            , int skillLevel, String appliesTo, boolean useCurrency){

        // Builds an enchantment book display: the title carries the price, and lore lines follow
        // in a fixed order: lore1, optional lore2, mana, max level, optional cooldown, skill
        // requirement and targets. Values of -1 for mana, cooldown and skillLevel, and empty lore2
        // or appliesTo, each drop their line.
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        //Setting the item title
        if (!useCurrency){
            // With price 5 and useCurrency false the name reads title, then "(5 " plus the
            // lowercased "Level" text and ")"; with currency it shows the RACO sign before the
            // number.
            meta.setDisplayName(String.valueOf(ChatColor.LIGHT_PURPLE) + ChatColor.BOLD + title + ChatColor.GOLD +
                    " (" + price + " " + LanguageData.get("Level").toLowerCase() + ")");
        }else{
            meta.setDisplayName(String.valueOf(ChatColor.LIGHT_PURPLE) + ChatColor.BOLD + title + ChatColor.GOLD +
                    " (" + CEConfiguration.RACOSign + " " + price + ")");
        }

        //A price of zero marks the enchantment as disabled
        if (price == 0){
            // Replaces the name chosen above, so a zero price overrides both price formats.
            meta.setDisplayName(String.valueOf(ChatColor.LIGHT_PURPLE) + ChatColor.BOLD + title + ChatColor.RED +
                    " (" + LanguageData.get("EnchantmentDisabled") + ")");
        }

        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

        //Setting the lore!
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_AQUA + lore1);

        if (!lore2.isEmpty()){
            lore.add(ChatColor.DARK_AQUA + lore2);
        }

        // Compared exactly against -1.0, so only that sentinel hides the mana line; any other
        // negative value is still printed.
        if (consumeMana != -1) lore.add(ChatColor.GREEN + StringUtil.fill_append(LanguageData.get("ConsumeMana"), consumeMana + ""));

        lore.add(ChatColor.GOLD + LanguageData.get("MaxLevel") + ": " + maxLevel);

        if (cooldown != -1){
            lore.add(ChatColor.BLUE + LanguageData.get("Cooldown") + ": " + cooldown + "s");
        }

        if (skillLevel != -1) lore.add(ChatColor.LIGHT_PURPLE + "(" +
                StringUtil.fill_append(LanguageData.get("RequiredSkill"), requiredSkill, skillLevel + "") + ")");

        if (!appliesTo.isEmpty()) lore.add(ChatColor.GRAY + StringUtil.fill_append(LanguageData.get("AppliesTo"), appliesTo));

        meta.setLore(lore);

        // The model data is chosen from the plain title, not from the decorated display name set
        // above.
        TextureModelling.ApplyCustomModelData(meta, title);

        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * An empty title leaves the material's default name; attribute lines are hidden so the stack
     * reads as a menu button.
     */
    public static ItemStack shopUIDisplay(Material material, String title){
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        if (!title.isEmpty()) meta.setDisplayName(String.valueOf(ChatColor.YELLOW) + ChatColor.BOLD + title);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        itemStack.setItemMeta(meta);

        return itemStack;
    }

    public static ItemStack shopUIDisplay(Material material, String title, String lore){
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        if (!title.isEmpty()) meta.setDisplayName(String.valueOf(ChatColor.YELLOW) + ChatColor.BOLD + title);
        // List.of rejects null elements, so lore must not be null here or in the two-line
        // overload.
        meta.setLore(List.of(lore));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        itemStack.setItemMeta(meta);

        return itemStack;
    }

    public static ItemStack shopUIDisplay(Material material, String title, String lore_1, String lore_2){
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        if (!title.isEmpty()) meta.setDisplayName(String.valueOf(ChatColor.YELLOW) + ChatColor.BOLD + title);
        meta.setLore(List.of(lore_1, lore_2));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        itemStack.setItemMeta(meta);

        return itemStack;
    }


    /**
     * Same as the title-only button but with a resource-pack model number applied.
     */
    public static ItemStack shopUIDisplay(Material material, String title, int customModelData){
        ItemStack itemStack = new ItemStack(material);
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        if (!title.isEmpty()) meta.setDisplayName(String.valueOf(ChatColor.YELLOW) + ChatColor.BOLD + title);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        meta.setCustomModelData(customModelData);
        itemStack.setItemMeta(meta);

        return itemStack;
    }


    /**
     * Shortcut for a single-lore enchanted book priced in levels.
     */
    public static ItemStack generateItem(String title, int price, String lore, double consumeMana,
                                         int maxLevel, int cooldown, String requiredSkill
            , int skillLevel, String appliesTo){
        return generateItem(Material.ENCHANTED_BOOK, title, price, lore, ""
                , consumeMana, maxLevel, cooldown, requiredSkill, skillLevel, appliesTo, false);
    }

    /**
     * Two-lore variant, still an enchanted book priced in levels.
     */
    public static ItemStack generateItem(String title, int price, String lore1, String lore2, double consumeMana,
                                         int maxLevel, int cooldown, String requiredSkill
            , int skillLevel, String appliesTo){
        return generateItem(Material.ENCHANTED_BOOK, title, price, lore1, lore2
                , consumeMana, maxLevel, cooldown, requiredSkill, skillLevel, appliesTo, false);
    }

    /**
     * Lets the caller pick the material; lore2 stays empty and the price is shown in levels.
     */
    public static ItemStack generateItem(Material material, String title, int price, String lore, double consumeMana,
                                         int maxLevel, int cooldown, String requiredSkill, int skillLevel,
                                         String appliesTo){

        return generateItem(material, title, price, lore, ""
                , consumeMana, maxLevel, cooldown, requiredSkill, skillLevel, appliesTo, false);
    }

    /**
     * Same as above but lets the caller pick level or currency pricing.
     */
    public static ItemStack generateItem(Material material, String title, int price, String lore, double consumeMana,
                                         int maxLevel, int cooldown, String requiredSkill, int skillLevel,
                                         String appliesTo, boolean useCurrency){

        return generateItem(material, title, price, lore, ""
                , consumeMana, maxLevel, cooldown, requiredSkill, skillLevel, appliesTo, useCurrency);
    }

    /**
     * Mutates the given stack's meta and wraps the stack and data in a new CEItem. The lore starts
     * and ends with a blank line around a damage line and, for MELEE, RANGED or MAGIC, one more
     * line; all three show getCritical() times 100, so 0.125 prints as "12.5".
     */
    @Contract("_, _, _ -> new")
    public static @NotNull CEItem generateCustomItem(String name, @NotNull ItemStack itemStack, @NotNull ItemData itemData){

        //Setting the name for the item
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        // The rarity colour applies only to the name; the brackets stay yellow.
        meta.setDisplayName(ChatColor.YELLOW + "["
                + ItemData.rarityColor(itemData.getRarity()) + name
                + ChatColor.YELLOW + "]");

        List<String> lore = new ArrayList<>();

        lore.add("");
        lore.add(ChatColor.WHITE + StringUtil.append(LanguageData.get("ItemDamage"), 10, 5, '•')
                + "‣ " + ChatColor.YELLOW + itemData.getDamage() + "❤");

        // Any other item type gets only the damage line.
        if (itemData.getType().equals(ItemData.ItemType.MELEE)){
            lore.add(ChatColor.WHITE + StringUtil.append(LanguageData.get("ItemCritical"), 10, 5, '•')
                    + "‣ " + ChatColor.YELLOW + new DecimalFormat("#,###.##").format(itemData.getCritical() * 100) + "⚔");
        }

        else if (itemData.getType().equals(ItemData.ItemType.RANGED)){
            lore.add(ChatColor.WHITE + StringUtil.append(LanguageData.get("ItemPenetration"), 10, 5, '•')
                    + "‣ " + ChatColor.YELLOW + new DecimalFormat("#,###.##").format(itemData.getCritical() * 100) + "➳");
        }

        else if (itemData.getType().equals(ItemData.ItemType.MAGIC)){
            lore.add(ChatColor.WHITE + StringUtil.append(LanguageData.get("ItemPenetration"), 10, 5, '•')
                    + "‣ " + ChatColor.YELLOW + new DecimalFormat("#,###.##").format(itemData.getCritical() * 100) + "⚡");
        }

        //+ NBT Storage to ensure item uniqueness
        meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "ItemUniqueness_1")
                , PersistentDataType.DOUBLE, new Random().nextDouble());
        meta.getPersistentDataContainer().set(new NamespacedKey(PluginCore.getPlugin(PluginCore.class), "ItemUniqueness_2")
                , PersistentDataType.INTEGER, new Random().nextInt());

        lore.add("");
        meta.setLore(lore);
        itemStack.setItemMeta(meta);

        return new CEItem(itemStack, itemData);
    }


    /**
     * Matches purely by exact display name against the registered custom items and returns the
     * first match; items without meta or with no matching name yield null.
     */
    @Contract(pure = true)
    public static @Nullable CE_item itemVerifier(@NotNull ItemStack itemStack){
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return null;

        String name = meta.getDisplayName();
        for (CE_item ceItem : DataHolder.getCustomItems()){
            if (ceItem.getName().equals(name)) return ceItem;
        }
        return null;
    }

    /**
     * Each LootItems entry is "name,stackType,damage,penetration,itemType,rarity", e.g. "Blade,
     * IRON_SWORD, 12, 0.25, MELEE" plus a rarity constant; fields are trimmed and enum names must
     * match exactly. Any failure logs and skips that entry without stopping the rest.
     */
    public static void loadLootItems(PluginCore core){

        LootItemConfig config = new LootItemConfig(core);
        List<String> loot_data = config.getConfig().getStringList("LootItems");

        int loaded = 0;
        for (String item : loot_data){

            // Fallback name for the error log if parsing fails before the first field is read;
            // indexOf returns the first match, so duplicate lines all report the first index.
            String name = "LootItem[" + loot_data.indexOf(item) + "]";

            //Entries that fail to parse are skipped with a log message
            //name,stackType,damage,penetration,itemType,rarity
            try{
                name = item.split(",")[0].trim();
                String stackType = item.split(",")[1].trim();
                int damage = Integer.parseInt(item.split(",")[2].trim());
                double pen = Double.parseDouble(item.split(",")[3].trim());
                String itemType = item.split(",")[4].trim();
                String rarity = item.split(",")[5].trim();

                // Material.valueOf throws on an unknown name, which lands in the catch block like
                // a missing field or bad number.
                ItemStack itemStack = new ItemStack(Material.valueOf(stackType));

                ItemData itemData = new ItemData(damage, pen
                        , ItemData.ItemType.valueOf(itemType)
                        , ItemData.Rarity.valueOf(rarity));

                CEItem ceItem = ItemUtility.generateCustomItem(name, itemStack, itemData);
                DataHolder.getCustomItems().add(ceItem);
                // Counts only entries that reached registration, so the logged total excludes
                // skipped ones.
                loaded++;

            }
            catch (Exception error){
                core.getLogger().info(ANSI_Color.RED + "Error loading loot item " + ANSI_Color.CYAN + name + ANSI_Color.RED + "! Try checking the LootItems.yml" + ANSI_Color.RESET);
            }
        }

        core.getLogger().info(ANSI_Color.YELLOW + "Loaded ["
                + loaded + "] LootItems from LootItem.yml");
        // Called once after every entry is registered, so the loot tables are rebuilt from the
        // full list.
        LootingEvent.loadLoots();
    }

    /**
     * Fills the title template with val for CLVL, or with val and the currency sign for RACO; no
     * lore or item flags are added.
     */
    public static ItemStack generateTradeUIItem(String title, Material material, int val, TRADING_ITEM_INFO info){
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        assert meta != null;

        if (info.equals(TRADING_ITEM_INFO.CLVL)){
            meta.setDisplayName(String.valueOf(ChatColor.GRAY) + ChatColor.BOLD
                    + StringUtil.fill_append(title,  val + ""));
        }
        else if (info.equals(TRADING_ITEM_INFO.RACO)){
            meta.setDisplayName(String.valueOf(ChatColor.GRAY) + ChatColor.BOLD
                    + StringUtil.fill_append(title, val + "", CEConfiguration.RACOSign));
        }

        item.setItemMeta(meta);
        return item;
    }

    public enum TRADING_ITEM_INFO{
        CLVL, RACO
    }

    /**
     * Marks the player's main-hand item for sale: appends a seller line, then a price line, and
     * stores the seller UUID and price in persistent data. An empty hand sends a message and
     * returns null, so callers must check for null.
     */
    public static ItemStack createShopItemSale(int price, Player player){
        ItemStack item = player.getInventory().getItemInMainHand();

        if (item.getType().equals(Material.AIR)){
            player.sendMessage(ChatColor.RED + LanguageData.get("SellRacoShopInfo04"));
            return null;
        }

        ItemMeta meta = item.getItemMeta();
        assert meta != null;

        List<String> lore = meta.getLore();
        // Items without lore start from an empty list, so the two sale lines become the whole
        // lore.
        if (lore == null) lore = new ArrayList<>();

        lore.add(String.valueOf(ChatColor.DARK_AQUA) + ChatColor.BOLD +
                StringUtil.fill_append(LanguageData.get("SellRacoShopInfo06"),
                String.valueOf(ChatColor.GREEN) + ChatColor.BOLD + player.getName() + " " + ChatColor.DARK_AQUA + ChatColor.BOLD));

        lore.add(String.valueOf(ChatColor.DARK_AQUA) + ChatColor.BOLD +
                StringUtil.fill_append(LanguageData.get("SellRacoShopInfo05"),
                        String.valueOf(ChatColor.GOLD) + ChatColor.BOLD + CEConfiguration.RACOSign + " " + price + ChatColor.DARK_AQUA + ChatColor.BOLD));


        // The UUID string and integer price are what the ShopItemSale_ readers look up later.
        meta.getPersistentDataContainer().set(seller(), PersistentDataType.STRING, player.getUniqueId().toString());
        meta.getPersistentDataContainer().set(price(), PersistentDataType.INTEGER, price);
        meta.setLore(lore);

        item.setItemMeta(meta);

        return item;
    }

    /**
     * Returns the stored seller UUID string, or an empty string when the item has no seller tag.
     */
    public static String ShopItemSale_OwnerUUID(ItemStack itemStack){
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        if (meta.getPersistentDataContainer().has(seller(), PersistentDataType.STRING)){
            return meta.getPersistentDataContainer().get(seller(), PersistentDataType.STRING);
        }

        return "";
    }

    /**
     * Returns the stored price, or -1 when the item has no price tag.
     */
    public static Integer ShopItemSale_ItemPrice(ItemStack itemStack){
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        if (meta.getPersistentDataContainer().has(price(), PersistentDataType.INTEGER)){
            return meta.getPersistentDataContainer().get(price(), PersistentDataType.INTEGER);
        }

        return -1;
    }

    /**
     * Removes the last two lore lines without checking them, so it assumes the two sale lines
     * added by createShopItemSale are still last; lore with fewer than two lines throws, and an
     * item never put on sale loses its own last two lines.
     */
    public static ItemStack ShopItemSale_Retrieve(ItemStack itemStack){
        ItemMeta meta = itemStack.getItemMeta();
        assert meta != null;

        List<String> lore = meta.getLore();

        if (lore != null){
            lore.remove(lore.size() - 1);
            lore.remove(lore.size() - 1);
        }

        // The seller and price tags go as well, so the item is a plain stack again.
        meta.getPersistentDataContainer().remove(seller());
        meta.getPersistentDataContainer().remove(price());
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        return itemStack;
    }


}
