/*
 * Checks the geofence regions that UsaRegionMap loads from resources. Each region is a pair of
 * parallel coordinate arrays, and a location counts as inside when any region's polygon contains
 * it. The shape of the regions is checked first, then sample points inside and outside the US.
 */
package app.location.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.content.catalog.PointInPolygon;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The geofence: the US regions loaded from the resource arrays, checked the way
 * LocationChecker.isInsideGeofence checks a device location.
 */
@RunWith(RobolectricTestRunner.class)
public class UsaRegionMapTest {

    /**
     * Returns true at the first region whose polygon holds the point and false when none does. The
     * map is loaded again on each call.
     */
    private static boolean insideGeofence(double latitude, double longitude) {
        List<double[][]> regions = new UsaRegionMap(RuntimeEnvironment.getApplication()).getMap();
        for (double[][] pair : regions) {
            if (new PointInPolygon(pair[0], pair[1], pair[0].length).contains(latitude, longitude)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyRegionHasMatchingCoordinates() {
        List<double[][]> regions = new UsaRegionMap(RuntimeEnvironment.getApplication()).getMap();
        assertEquals(7, regions.size());
        for (double[][] pair : regions) {
            // A polygon needs at least three vertices. Both arrays must be the same length,
            // because PointInPolygon is given the first array's length as the vertex count.
            assertTrue(pair[0].length >= 3);
            assertEquals(pair[0].length, pair[1].length);
        }
    }

    @Test
    public void usLocationsAreInsideAndOthersOutside() {
        assertTrue(insideGeofence(38.5, -98.0));   // Kansas
        // Honolulu and Anchorage lie outside the contiguous states, so they pass only if the map
        // holds regions for them too.
        assertTrue(insideGeofence(21.3, -157.8));  // Honolulu
        assertTrue(insideGeofence(61.2, -149.9));  // Anchorage
        assertFalse(insideGeofence(51.5, -0.1));   // London
        assertFalse(insideGeofence(19.4, -99.1));  // Mexico City
    }
}
