// Stand-in for the game server: a horse (an animal with an inventory holding its saddle and armor).
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.inventory.HorseInventory;

public class StandinHorse extends StandinLivingEntity implements Horse, Animals {
    private final StandinInventory inventory = new StandinInventory(null, 2, "Horse");

    public StandinHorse(Location location) {
        super(EntityType.HORSE, location);
    }

    @Override
    public HorseInventory getInventory() {
        return inventory;
    }
}
