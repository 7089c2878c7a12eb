/*
 * Checks how ContentMetadata writes custom dimensions and metrics onto a Google Analytics
 * EventBuilder, and how ErrorInfo equality depends on its error class. The keys of the built map
 * follow the builder's "&cdN" and "&cmN" form for dimension and metric N.
 */
package app.tracking.hit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.android.gms.analytics.HitBuilders;
import com.symerex.client.connect.core.log.event.payload.error.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomHitDataTest {

    @Test
    public void contentMetadataGoesOntoTheHitAsDimensionsAndMetrics() {
        // The duration "abc" lands twice: as the text of dimension 67 and as metric 12, where text
        // that is no number becomes 0.0.
        ContentMetadata content = new ContentMetadata().contentName("News").contentDuration("abc");
        content.contentName("Late News");
        content.setDimension(13, null);

        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder("Browse", "Impression");
        content.addInfo(event);
        Map<String, String> hit = event.build();

        // The last value set for an id wins; a duration that is no number counts as metric 0.
        assertEquals("Late News", hit.get("&cd9"));
        assertEquals("abc", hit.get("&cd67"));
        assertEquals("0.0", hit.get("&cm12"));
        // A dimension without a value is left off the hit.
        assertFalse(hit.containsKey("&cd13"));
        // A fresh ContentMetadata returns null for metric 12, not 0, so 0.0 appears only after a
        // duration has been set.
        assertNull(new ContentMetadata().getMetric(12));
    }

    @Test
    public void errorInfoDiffersByItsErrorClass() {
        ErrorInfo network = new ErrorInfo();
        network.update("Network Error", "500");
        ErrorInfo media = new ErrorInfo();
        media.update("Media Error", "500");
        ErrorInfo sameAsNetwork = new ErrorInfo();
        sameAsNetwork.update("Network Error", "500");

        // Two ErrorInfo objects with the same code 500 differ when their classes differ, and are
        // equal when both class and code match.
        assertFalse(network.equals(media));
        assertEquals(network, sameAsNetwork);
    }
}
