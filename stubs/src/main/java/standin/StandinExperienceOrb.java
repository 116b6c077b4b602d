// Stand-in for the game server: an experience orb (holds its experience; players pick it up only if the host says so).
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;

public class StandinExperienceOrb extends StandinEntity implements ExperienceOrb {
    private int experience;

    public StandinExperienceOrb(Location location) {
        super(EntityType.EXPERIENCE_ORB, location);
    }

    public int getExperience() {
        return experience;
    }

    @Override
    public void setExperience(int value) {
        this.experience = value;
    }
}
