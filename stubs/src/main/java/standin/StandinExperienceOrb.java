// Stand-in for the game server: an experience orb (nobody picks it up, so its experience is not kept).
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;

public class StandinExperienceOrb extends StandinEntity implements ExperienceOrb {
    public StandinExperienceOrb(Location location) {
        super(EntityType.EXPERIENCE_ORB, location);
    }

    @Override
    public void setExperience(int value) {
    }
}
