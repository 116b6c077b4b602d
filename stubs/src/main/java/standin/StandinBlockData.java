// Stand-in for the game server: block data (the block's material; Aged adds a growth age).
package standin;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class StandinBlockData implements BlockData {
    private final Material material;

    public StandinBlockData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public String toString() {
        return "BlockData{" + material + "}";
    }

    /** Data of a block that grows (a crop): its age up to a maximum. */
    public static class Aged extends StandinBlockData implements Ageable {
        private final int maximumAge;
        private int age;

        public Aged(Material material, int age, int maximumAge) {
            super(material);
            this.age = age;
            this.maximumAge = maximumAge;
        }

        @Override
        public int getAge() {
            return age;
        }

        @Override
        public int getMaximumAge() {
            return maximumAge;
        }
    }
}
