/*
 * Collects the hits AnalyticsTracker builds through a Tracker subclass whose send only stores
 * them, and checks the on/off decision of RemoteLoggingManager.evaluate. setUp puts the
 * application context and a proxy dependency provider into AppManager's static fields. reset
 * clears those fields and the tracker state again, so no test inherits them.
 */
package com.google.android.gms.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager;
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData.RemoteLoggingConfig;

import com.symerex.client.connect.core.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import analytics.tracking.AnalyticsTracker;
import app.tracking.hit.AppInfo;
import app.di.RestConnectorComponent;
import app.tracking.hit.DeviceInfo;

/**
 * The app's own tracker turns app events into the hits it sends, and remote logging picks
 * the devices that log. In this package only to catch the hits: Tracker's constructor is package-private.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerHitsTest {

    /**
     * Every hit map handed to the capturing tracker, in call order.
     */
    private final List<Map<String, String>> sent = new ArrayList<>();

    @Before
    public void setUp() {
        AppManager.appContext = RuntimeEnvironment.getApplication();
        app.content.catalog.DeviceInfo device = new app.content.catalog.DeviceInfo(AppManager.appContext);
        // The proxy answers every RestConnectorComponent method. A method whose return type
        // accepts the device info gets it, and every other method gets the application context.
        AppManager.dependencyProvider = (RestConnectorComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RestConnectorComponent.class},
                (proxy, method, args) -> method.getReturnType().isInstance(device) ? device : AppManager.appContext);
    }

    @After
    public void reset() {
        AppManager.dependencyProvider = null;
        AppManager.appContext = null;
        AnalyticsTracker.tracker = null;
        AnalyticsTracker.enabled = false;
    }

    @Test
    public void appEventsBecomeHitsOnlyWhileEnabledAndAScreenIsSentOnce() {
        // send is overridden, so hits are kept in the list instead of being dispatched.
        AnalyticsTracker.tracker = new Tracker("UA-test") {
            @Override
            public void send(Map<String, String> hit) {
                sent.add(hit);
            }
        };
        AnalyticsTracker.deviceInfo = new DeviceInfo("dev-1", "", "", "", "App", "wifi", "Android", "hw", "English");
        AnalyticsTracker.setAppInfo(new AppInfo("MobileApp", "carrier", "vid", "host", "English"));
        // With no screen remembered, the first view below is not taken as a repeat.
        AnalyticsTracker.lastScreenName = "";

        AnalyticsTracker.setEnabled(false);
        AnalyticsTracker.logAppFirstLaunch("new_device");
        // While tracking is disabled, the launch event is expected to produce no hit.
        assertTrue(sent.isEmpty());

        AnalyticsTracker.setEnabled(true);
        AnalyticsTracker.logAppFirstLaunch("new_device");
        Map<String, String> launch = sent.get(0);
        // &ec, &ea, &el and &ev are the hit's event category, action, label and value. Custom
        // dimension 111 is expected to carry the label again.
        assertEquals("System", launch.get("&ec"));
        assertEquals("First App Started", launch.get("&ea"));
        assertEquals("new_device", launch.get("&el"));
        assertEquals("new_device", launch.get("&cd111"));
        assertEquals("1", launch.get("&ev"));

        // A repeated screen is not sent again unless forced.
        AnalyticsTracker.sendScreenView("Home/Featured", false);
        AnalyticsTracker.sendScreenView("Home/Featured", false);
        // Two hits: the launch and the first view. The second view has the same name and is not
        // forced, so it is dropped.
        assertEquals(2, sent.size());
        AnalyticsTracker.sendScreenView("Home/Featured", true);
        assertEquals(3, sent.size());
    }

    @Test
    public void remoteLoggingIsOnForTheListedPartnerOrTheDevicesInTheDistribution() {
        RemoteLoggingConfig config = new RemoteLoggingConfig();
        config.partner_id = "billing-7";
        RemoteLoggingManager m = RemoteLoggingManager.INSTANCE;

        // With a distribution of 0.0, only a matching partner id turns logging on: "billing-7"
        // equals config.partner_id and "billing-8" does not.
        assertTrue(m.evaluate(config, 0.0, "abc123", "billing-7"));
        assertFalse(m.evaluate(config, 0.0, "abc123", "billing-8"));
        // A distribution of 1.0 is expected to include the device even with no config and no
        // partner id.
        assertTrue(m.evaluate(config, 1.0, "abc123", null));
        // A device id that is no hex number never falls in a partial distribution.
        assertFalse(m.evaluate(null, 0.99, "not-hex", null));
    }
}
