/*
 * Pairs an item stack with an Ability and a name. One constructor builds a fresh treasure and
 * stamps the name on the stack in bold light purple; another rebuilds one from such a stack by
 * reading the ability back and stripping that prefix. Equality compares the trimmed names and the
 * abilities.
 */
package me.garrinix.ce3.Data.CEItem;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TreasureItem {

    private ItemStack item;
    private Ability ability;
    private String name;

    public TreasureItem(String name, ItemStack item, Ability ability){
        // setName must run before setItem, because setItem builds the display name from getName.
        setName(name);
        setAbility(ability);
        setItem(item);

        ability.parseAbility(item);
    }

    public TreasureItem(ItemStack itemStack){
        this.item = itemStack;
        setAbility(new Ability().getAbility(itemStack));
        // The stack must have item meta with a display name; stripping the colour prefix recovers
        // the name given to the first constructor.
        setName(itemStack.getItemMeta().getDisplayName().replace(String.valueOf(ChatColor.LIGHT_PURPLE) + ChatColor.BOLD,""));
    }

    public TreasureItem(String name, ItemStack item, Ability ability, int modelData){
        this(name,item,ability);
        ItemMeta meta = item.getItemMeta();
        if(meta != null){
            // Model data is applied after the chained constructor has already named the item and
            // parsed its ability.
            meta.setCustomModelData(modelData);
            item.setItemMeta(meta);
        }
    }

    private void setName(String name){
        this.name = name;
    }

    private void setItem(ItemStack item){

        ItemMeta meta = item.getItemMeta();
        assert meta != null;
        meta.setDisplayName(String.valueOf(ChatColor.LIGHT_PURPLE) + ChatColor.BOLD + getName());
        item.setItemMeta(meta);
        this.item = item;
    }

    public Ability getAbility(){
        return ability;
    }

    public ItemStack getItem(){
        return item;
    }

    private void setAbility(Ability ability){
        this.ability = ability;
    }

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof TreasureItem)) return false;
        if(((TreasureItem) obj).name.trim().equals(this.name.trim()) & ability.compareEqual(((TreasureItem) obj).ability)) return true;
        return false;
    }

    public String getName() {
        return name;
    }
}
