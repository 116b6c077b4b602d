// Stand-in for the game server: a dropped item lying in the world.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandinItem extends StandinEntity implements Item {
    private ItemStack stack;

    public StandinItem(Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, location);
        this.stack = stack.clone();
    }

    @Override
    public ItemStack getItemStack() {
        return stack.clone();
    }
}
