// Stand-in for the AWS SDK's Region (not served): one object per Regions value.
package com.amazonaws.regions;

import java.util.EnumMap;
import java.util.Map;

public final class Region {

    private static final Map<Regions, Region> REGIONS = new EnumMap<>(Regions.class);

    private final Regions region;

    private Region(Regions region) {
        this.region = region;
    }

    public static synchronized Region getRegion(Regions region) {
        Region r = REGIONS.get(region);
        if (r == null) {
            r = new Region(region);
            REGIONS.put(region, r);
        }
        return r;
    }

    public String getName() {
        return region.getName();
    }
}
