/*
 * Exercises ParentalControlManager, built the way the PIN dialogs build it, against a signed-in
 * account whose PIN starts as 1234. One test drives the use-case performer through a recording
 * view and waits on the main looper for its callbacks. The other blocks on each manager call in
 * turn and asserts on the results.
 */
package app.parental.usecase;

import static com.symerex.client.connect.core.login.ProfilesTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.parental.ParentalControlsUseCasePerformer;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.platform.identity.rest.AuthManagerServiceApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import start.StartProgram;

/** The parental PIN is confirmed, changed, and parental control turned on and off, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class ParentalPinTest {

    @After
    public void freshBackEnd() {
        // Runs after every test: the first test expects 1234 to be accepted, while the second test
        // changes the PIN to 4321.
        BackendStandIn.stop();
    }

    /** PIN-gated playback: a wrong PIN is told as such (not as a server fault), and plays nothing; the right one plays. */
    @Test
    public void playbackPinEntryTellsAWrongPinApart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Signing in must come before pins() is called, because the manager takes its services
        // from AppManager.
        SignInTest.signIn(context);
        List<String> shown = new ArrayList<>();
        ParentalControlsUseCasePerformer useCase = new ParentalControlsUseCasePerformer();
        useCase.setModel(pins(context));
        useCase.setView(new ParentalViewInterface() {
            public void showSpinner() { }
            public void hideSpinner() { }
            public void showIncorrectPinError() { shown.add("incorrect pin"); }
            public void showServerError(Throwable throwable) { shown.add("server error"); }
            // Both server-error overloads record the same text, so the final assertion catches
            // either path.
            public void showServerError() { shown.add("server error"); }
        });

        useCase.performsPlaybackPinEntry("9999", () -> shown.add("play"));
        // The wrong PIN is settled before the right one is entered, so the recorded order is
        // deterministic.
        settle(shown, 1);
        useCase.performsPlaybackPinEntry("1234", () -> shown.add("play"));
        settle(shown, 2);
        assertEquals(Arrays.asList("incorrect pin", "play"), shown);
    }

    /**
     * Polls up to 1500 rounds, each advancing the main looper by 50 ms and then sleeping 20 ms of
     * real time; it returns quietly on timeout and leaves the failure to the caller's assertion.
     */
    private static void settle(List<String> shown, int size) throws InterruptedException {
        for (int i = 0; i < 1500 && shown.size() < size; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** As the PIN dialogs build it. */
    private static ParentalControlManager pins(Context context) {
        MobiRestConnector rest = AppManager.getModels().getSecureRestConnectorWithRetries();
        return new ParentalControlManager(context, rest.getCoreServices(context),
                rest.getNewService(context, AuthManagerServiceApi.class),
                AppManager.getDependencyProvider().provideAuthController(),
                AppManager.getDependencyProvider().provideProfileManager());
    }

    @Test
    public void pinIsConfirmedChangedAndParentalControlTurnedOnAndOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignInTest.signIn(context);
        ParentalControlManager pins = pins(context);

        assertTrue(run(pins.validateAccountPin("1234")));
        // A rejected PIN surfaces from run as an IllegalStateException rather than as false.
        assertThrows(IllegalStateException.class, () -> run(pins.validateAccountPin("9999")));

        run(pins.updateAccountPin("4321"));
        assertTrue(run(pins.validateAccountPin("4321")));
        assertThrows(IllegalStateException.class, () -> run(pins.validateAccountPin("1234")));

        // Parental control starts off; each toggle flips it, and turning it on also enables the
        // PIN.
        assertFalse(pins.isParentalControlEnabled());
        run(pins.toggleParentalControl());
        assertTrue(pins.isParentalControlEnabled());
        assertTrue(pins.isPinEnabled());
        run(pins.toggleParentalControl());
        assertFalse(pins.isParentalControlEnabled());
    }
}
