/*
 * Runs the GeoFenceCheck start task against the local back end and turns its listener callbacks
 * into one outcome: the string "completed", or the Throwable passed to onError. The back end's
 * device postal code is chosen through a system property. The @After method clears that property,
 * so each test starts with the default postal code, which the first check shows lies inside the
 * service area.
 */
package app.sequencer.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.startup.sequence.BaseTask;
import backend.BackendStandIn;

import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StartProgram;

import static org.robolectric.Shadows.shadowOf;

/** The start's geo-fence check against the back end: inside the service area the start goes on, outside it stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class GeoFenceCheckTest {

    @After
    public void atHome() {
        System.clearProperty("backend.device_postal_code");
    }

    /**
     * Polls up to 200 times at 20 ms, about 4 seconds, and idles the main looper each round. A
     * null return means neither callback fired in that time.
     */
    private Object check() throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        GeoFenceCheck task = new GeoFenceCheck(RuntimeEnvironment.getApplication());
        task.setListener(new BaseTask.TaskListener() {
            @Override
            public void onCompleted() {
                outcome.set("completed");
            }

            @Override
            public void onError(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        task.execute();
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome.get();
    }

    @Test
    public void aDeviceOutsideTheServiceAreaStopsTheStartWithTheLocationError() throws Exception {
        assertEquals("completed", check());

        // The property is set before the second check, so only that check sees the other postal
        // code, which leads to the error.
        System.setProperty("backend.device_postal_code", "10001");
        Object outside = check();
        // The outcome is passed as the assertion message, so a failure prints what came back
        // instead.
        assertTrue(String.valueOf(outside), outside instanceof SimpleException);
        // The error's type, not just its class, must be GEO_LOCATION_ERROR.
        assertEquals(ErrorType.GEO_LOCATION_ERROR, ((SimpleException) outside).mErrorType);
    }

    /** With the location check on, as the app ships it, and no override, the start does not skip the geo-fence check. */
    @Test
    public void theLocationCheckFlagMakesTheStartRunTheCheck() {
        assertTrue(FeatureFlags.getEnableLocationCheck());
        assertFalse(new GeoFenceCheck(RuntimeEnvironment.getApplication()).isCompleted());
    }
}
