// Stand-in for the game server: a villager.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class StandinVillager extends StandinLivingEntity implements Villager {
    public StandinVillager(Location location) {
        super(EntityType.VILLAGER, location);
    }
}
