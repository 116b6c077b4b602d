// Stand-in for the game server: an inventory of numbered slots (chest GUIs, crafting grids, horse inventories).
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Slots hold the stored items themselves: getItem/getContents hand them out (changing one changes the slot),
 * setItem stores a copy. Empty slots are null. Equality is identity.
 */
public class StandinInventory implements CraftingInventory, HorseInventory {
    private final String title;
    private final InventoryType type;
    protected final ItemStack[] slots;

    /**
     * The holder argument is dropped, so the inventory keeps no holder, unlike Bukkit's.
     */
    public StandinInventory(InventoryHolder holder, int size, String title) {
        this(holder, size, title, InventoryType.CHEST);
    }

    public StandinInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.title = title;
        this.type = type;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType().isAir() ? null : item.clone();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Number of slots that firstEmpty and addItem fill (all of them here). */
    protected int storageSize() {
        return slots.length;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            int amount = item.getAmount();
            int max = maxStackSize(item.getType());
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                ItemStack in = slots[i];
                if (in != null && in.isSimilar(item) && in.getAmount() < max) {
                    int moved = Math.min(amount, max - in.getAmount());
                    in.setAmount(in.getAmount() + moved);
                    amount -= moved;
                }
            }
            while (amount > 0) {
                int free = firstEmpty();
                if (free < 0) {
                    ItemStack rest = item.clone();
                    rest.setAmount(amount);
                    left.put(n, rest);
                    break;
                }
                ItemStack put = item.clone();
                put.setAmount(Math.min(amount, max));
                slots[free] = put;
                amount -= put.getAmount();
            }
        }
        return left;
    }

    /**
     * A fixed guess in place of each material's own stack limit: only written books and spruce
     * signs get 16, so ender pearls, snowballs or other signs stack to 64 here, unlike Bukkit.
     */
    private static int maxStackSize(Material type) {
        if (type.getMaxDurability() > 0 || type == Material.ENCHANTED_BOOK || type == Material.POTION
                || type == Material.TOTEM_OF_UNDYING) {
            return 1;
        }
        if (type == Material.WRITTEN_BOOK || type == Material.SPRUCE_SIGN) {
            return 16;
        }
        return 64;
    }

    /** Crafting grid: slot 0 is the result. */
    @Override
    public void setResult(ItemStack result) {
        setItem(0, result);
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    /** Horse inventory: slot 0 saddle, slot 1 armor. */
    @Override
    public ItemStack getArmor() {
        return slots.length > 1 ? getItem(1) : null;
    }

    @Override
    public String toString() {
        return "Inventory{" + type + " \"" + title + "\" size=" + slots.length + "}";
    }
}
