// Stand-in for the game server: a falling block (it does not fall; its data and flags are kept).
package standin;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public class StandinFallingBlock extends StandinEntity implements FallingBlock {
    private final BlockData blockData;
    private boolean dropItem = true;

    public StandinFallingBlock(Location location, BlockData blockData) {
        super(EntityType.FALLING_BLOCK, location);
        this.blockData = blockData;
    }

    public BlockData getBlockData() {
        return blockData;
    }

    public boolean getDropItem() {
        return dropItem;
    }

    @Override
    public void setDropItem(boolean drop) {
        this.dropItem = drop;
    }
}
