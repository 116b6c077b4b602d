// Stand-in for the game server: a falling block (it does not fall or land).
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public class StandinFallingBlock extends StandinEntity implements FallingBlock {
    public StandinFallingBlock(Location location) {
        super(EntityType.FALLING_BLOCK, location);
    }

    @Override
    public void setDropItem(boolean drop) {
    }
}
