// Stand-in for the game server: the data of one item (name, lore, flags, enchantments, persistent data, damage, potion, book).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Color;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

/** One class for every meta kind, so casts to PotionMeta, BookMeta or Damageable always hold. */
public class StandinItemMeta implements PotionMeta, BookMeta, Damageable {
    private String displayName;
    private List<String> lore;
    private final Set<ItemFlag> flags = new LinkedHashSet<>();
    private Integer customModelData;
    private StandinDataContainer data = new StandinDataContainer();
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private int damage;
    private Color color;
    private PotionData basePotionData;
    private String author;
    private String title;
    private final List<String> pages = new ArrayList<>();

    public StandinItemMeta copy() {
        StandinItemMeta copy = new StandinItemMeta();
        copy.displayName = displayName;
        copy.lore = lore == null ? null : new ArrayList<>(lore);
        copy.flags.addAll(flags);
        copy.customModelData = customModelData;
        copy.data = data.copy();
        copy.enchants.putAll(enchants);
        copy.damage = damage;
        copy.color = color;
        copy.basePotionData = basePotionData;
        copy.author = author;
        copy.title = title;
        copy.pages.addAll(pages);
        return copy;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    /** The meta's own container: writes to it stay in this meta. */
    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > enchantment.getMaxLevel())) {
            return false;
        }
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    @Override
    public boolean hasEnchant(Enchantment enchantment) {
        return enchants.containsKey(enchantment);
    }

    @Override
    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void setBasePotionData(PotionData data) {
        basePotionData = data;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public boolean setTitle(String title) {
        this.title = title;
        // Always true here; Bukkit rejects a title longer than 32 characters and returns false.
        return true;
    }

    /** Pages as legacy text. */
    public List<String> getPages() {
        return new ArrayList<>(pages);
    }

    @Override
    public BookMeta.Spigot spigot() {
        return new BookMeta.Spigot() {
            @Override
            public void addPage(BaseComponent[]... newPages) {
                for (BaseComponent[] page : newPages) {
                    pages.add(BaseComponent.toLegacyText(page));
                }
            }
        };
    }

    /** Every field as plain values, for a saved item: enchantments by key, the colour as RGB, the potion by type. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Integer> levels = new LinkedHashMap<>();
        enchants.forEach((enchantment, level) -> levels.put(enchantment.getKey().toString(), level));
        map.put("name", displayName);
        map.put("lore", lore);
        map.put("flags", flags.stream().map(ItemFlag::name).toList());
        map.put("model", customModelData);
        map.put("data", data.serialize());
        map.put("enchants", levels);
        map.put("damage", damage);
        map.put("color", color == null ? null : color.asRGB());
        map.put("potion", basePotionData == null ? null : basePotionData.getType().name());
        map.put("author", author);
        map.put("title", title);
        map.put("pages", pages);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static StandinItemMeta deserialize(Map<?, ?> map) {
        StandinItemMeta meta = new StandinItemMeta();
        meta.displayName = (String) map.get("name");
        meta.setLore((List<String>) map.get("lore"));
        for (Object flag : (List<?>) map.get("flags")) {
            meta.flags.add(ItemFlag.valueOf((String) flag));
        }
        meta.customModelData = (Integer) map.get("model");
        meta.data = StandinDataContainer.deserialize((Map<?, ?>) map.get("data"));
        ((Map<?, ?>) map.get("enchants")).forEach((key, level) ->
                meta.enchants.put(Enchantment.getByKey(NamespacedKey.fromString((String) key)), (Integer) level));
        meta.damage = (Integer) map.get("damage");
        meta.color = map.get("color") == null ? null : Color.fromRGB((Integer) map.get("color"));
        meta.basePotionData = map.get("potion") == null ? null : new PotionData(PotionType.valueOf((String) map.get("potion")));
        meta.author = (String) map.get("author");
        meta.title = (String) map.get("title");
        meta.pages.addAll((List<String>) map.get("pages"));
        return meta;
    }

    private Object[] state() {
        return new Object[] {getDisplayName(), lore, flags, customModelData, data, enchants, damage, color,
                basePotionData, author, title, pages};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandinItemMeta m && Arrays.equals(state(), m.state());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(state());
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("meta{");
        if (displayName != null) b.append("name=").append(displayName).append(' ');
        if (lore != null) b.append("lore=").append(lore).append(' ');
        if (!enchants.isEmpty()) b.append("enchants=").append(enchants).append(' ');
        if (!data.isEmpty()) b.append("data=").append(data).append(' ');
        if (customModelData != null) b.append("model=").append(customModelData).append(' ');
        if (damage != 0) b.append("damage=").append(damage).append(' ');
        return b.toString().trim() + "}";
    }
}
