// Stand-in for the game server: a lightning strike effect (harms nothing).
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public class StandinLightningStrike extends StandinEntity implements LightningStrike {
    public StandinLightningStrike(Location location) {
        super(EntityType.LIGHTNING, location);
    }
}
