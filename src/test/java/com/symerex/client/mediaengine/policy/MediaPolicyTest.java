/*
 * Checks that MediaPolicy.applySettings reads its flags, buffer limit and per-network bitrate caps
 * from JSON. It also checks that updateCurrentConstraint picks a network's caps, taking each
 * missing field from the "default" entry.
 */
package com.symerex.client.mediaengine.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPolicyTest {

    @Test
    public void bitrateCapsFollowTheNetworkAndFallBackToTheDefault() throws Exception {
        MediaPolicy policy = new MediaPolicy();
        // The JSON turns adaptation off and sets a 30000 ms buffer limit. It gives default caps of
        // 800000 initial and 3000000 maximum, and a "wifi" entry that sets only the initial cap,
        // to 4000000.
        policy.applySettings(new JSONObject("{\"allow_bandwidth_adaptation\": false, \"max_buffer_ms\": 30000,"
                + " \"constraints\": {\"default\": {\"max_init_bitrate\": 800000, \"max_bitrate\": 3000000},"
                + " \"wifi\": {\"max_init_bitrate\": 4000000}}}"));

        assertFalse(policy.allowBandwidthAdaption());
        assertEquals(30000, policy.getMaxBufferLimitMs());
        // keys the settings leave out keep their defaults
        assertEquals(2500, policy.getInitBufferMs());

        // The getters below return the caps of the network last passed here, so each group of
        // checks first selects its network.
        policy.updateCurrentConstraint(NetworkType.WIFI);
        assertEquals(4000000L, policy.getMaxInitBitrate());
        // a network's caps take what they leave out from the default caps
        assertEquals(3000000L, policy.getMaxBitrate());

        // LTE has no entry under "constraints", so its initial cap comes from the default entry:
        // 800000 instead of Wi-Fi's 4000000.
        policy.updateCurrentConstraint(NetworkType.LTE);
        assertEquals(800000L, policy.getMaxInitBitrate());

        // without settings nothing changes
        policy.applySettings(null);
        assertEquals(30000, policy.getMaxBufferLimitMs());
    }
}
