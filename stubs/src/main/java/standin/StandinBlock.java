// Stand-in for the game server: one block of a world (AIR until something sets it).
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class StandinBlock implements Block {
    private final StandinWorld world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockData data;

    StandinBlock(StandinWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
        this.data = null;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    /** One item of the block's own material; nothing for air. */
    @Override
    public Collection<ItemStack> getDrops() {
        List<ItemStack> drops = new ArrayList<>();
        if (!type.isAir()) {
            drops.add(new ItemStack(type));
        }
        return drops;
    }

    @Override
    public BlockData getBlockData() {
        return data != null ? data : new StandinBlockData(type);
    }

    /** Sets the block's data (e.g. a StandinBlockData.Aged crop); its material becomes the block's type. */
    public void setBlockData(StandinBlockData data) {
        this.type = data.getMaterial();
        this.data = data;
    }

    @Override
    public boolean isPassable() {
        // Only air counts as passable here; Bukkit also treats blocks without collision, such as
        // tall grass, as passable.
        return type.isAir();
    }

    @Override
    public boolean isLiquid() {
        // Always false here, even for water or lava, which Bukkit reports as liquid.
        return false;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + "," + x + "," + y + "," + z + "," + type + "}";
    }
}
