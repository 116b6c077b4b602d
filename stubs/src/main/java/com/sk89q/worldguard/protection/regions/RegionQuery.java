// Stand-in for the WorldGuard/WorldEdit API (com.sk89q): only the members the plugin calls, plus
// what a test needs to define a region. WorldGuard is not served by any registry.
package com.sk89q.worldguard.protection.regions;

import java.util.List;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    /**
     * True when every flag is allowed at the location. Per flag: outside all regions, or where no
     * region containing the location sets it, the flag's default answers, except that BUILD is
     * denied inside a region that does not allow it (region members are not modelled). A DENY in
     * any containing region wins over an ALLOW.
     */
    public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
        List<ProtectedRegion> regions = container.get(location.getExtent()).getApplicableRegions(location.toBlockPoint());
        for (StateFlag flag : flags) {
            boolean allowed = flag.getDefault();
            if (!regions.isEmpty() && flag == Flags.BUILD) allowed = false;
            boolean allowSet = false;
            boolean denySet = false;
            for (ProtectedRegion region : regions) {
                StateFlag.State state = region.getFlag(flag);
                if (state == StateFlag.State.ALLOW) allowSet = true;
                if (state == StateFlag.State.DENY) denySet = true;
            }
            if (denySet) allowed = false;
            else if (allowSet) allowed = true;
            if (!allowed) return false;
        }
        return true;
    }
}
