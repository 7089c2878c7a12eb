/*
 * Tests emergency alert handling against the local back end that the Device application starts.
 * The mobile test polls through MobileEASAlertListener every second until the last alert id,
 * eas-1, is stored. The TV tests build an EasAlertListener whose proxy screen records pushed
 * fragments, and feed it alerts fetched from the EAS service. Each of these tests first removes
 * last_eas_alert_id, the preference that decides whether an alert was already shown. The last test
 * puts AlertFragment's minimum display time on a TestScheduler and runs it through a pause and
 * resume.
 */
package eas.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.eas.rest.EAS;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.connect.mobile.eas.MobileEASAlertListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.content.catalog.SharedPrefsManager;
import app.core.ProviderFacade;
import app.menu.UIFragmentInterface;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import start.StartProgram;

/** Emergency alerts polled from the back-end stand-in for the user's FIPS code, and which are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class EasAlertTest {

    /**
     * The FIPS code sent to the EAS service and passed to processAlert.
     */
    private static final String FIPS = "005119";

    /**
     * Tries up to 100 times, 50 ms apart, so it gives up after about 5 seconds without failing.
     * Each round idles the main looper so that work posted there runs. The callers' assertions
     * afterwards report a timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each call builds a new EAS service from the app's short-polling connector.
     */
    private static EAS eas(Context context) {
        return AppManager.getModels().getShortPollingApiRestConnector().getNewService(context, EAS.class);
    }

    /** The mobile listener polls at the client config's period and takes the alert in force as shown. */
    @Test
    public void mobilePollFetchesTheAlertInForceAndShowsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An anonymous ClientConfig fixes the poll period at 1 second and returns itself from
        // getObservable. Both initialize methods are empty, so it loads no config.
        ClientConfig config = new ClientConfig() {
            {
                // The instance initializer runs after ClientConfig's constructor, so getConfig()
                // already holds the config map here.
                getConfig().put("eas_default_poll_period_secs", 1);
            }

            @Override
            public rx.Observable<ClientConfig> getObservable() {
                return rx.Observable.just(this);
            }

            @Override
            public void initialize(Context c, ClientConfig.Listener listener) {
            }

            @Override
            public void initializeLastSavedConfig(Context c) {
            }
        };
        SharedPrefsManager store = SharedPrefsManager.getInstance();
        // Removing the key first means that the id checked below can only come from this run's
        // poll.
        store.removePreference("last_eas_alert_id");
        MobileEASAlertListener listener = new MobileEASAlertListener(eas(context), config,
                AppManager.getDependencyProvider().provideProfileManager());

        listener.startListeningForAlerts(FIPS);
        // The wait ends once the poll has stored eas-1, or after about 5 seconds.
        waitFor(() -> "eas-1".equals(store.getLastEASAlertID()));
        listener.stopListeningForAlerts();

        assertEquals("eas-1", store.getLastEASAlertID());
    }

    /** The TV listener as the TV screen builds it, with a screen that keeps each fragment pushed to it. */
    private EasAlertListener tvListener(Context context, List<Object> pushed, SharedPrefsManager store) {
        // The proxy records the fragment of each pushUIFragment call and returns null from every
        // method. A method with a primitive return type would therefore throw a
        // NullPointerException if called through it.
        UIFragmentInterface ui = (UIFragmentInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UIFragmentInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("pushUIFragment")) {
                        pushed.add(args[0]);
                    }
                    return null;
                });
        // The listener gets the same store the test reads, so the id it saves can be checked
        // directly.
        return new EasAlertListener(context, ui, null, eas(context), ProviderFacade.getClientConfig(),
                AppManager.getDependencyProvider().provideProfileManager(), AppManager.getModels().getEpgDataLoader(),
                store, AppManager.getModels().getRestSettings(),
                AppManager.getModels().getShortPollingApiRestConnector().getHttpClient(context));
    }

    /**
     * TV: the first alert ever received (no alert shown before) is shown; the same alert again is not;
     * an alert without an event code (the end of an EAN) shows nothing.
     */
    @Test
    public void tvShowsEachAlertOnceAndNothingForTheEndOfAnEan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> pushed = new ArrayList<>();
        SharedPrefsManager store = new SharedPrefsManager(context);
        // Clearing the key makes this alert the first one ever received by this store.
        store.removePreference("last_eas_alert_id");
        EasAlertListener listener = tvListener(context, pushed, store);
        // toBlocking().value() waits for the single alert the service returns for 005119.
        Alert alert = eas(context).getAlerts(FIPS).toBlocking().value();
        // The audio address is built from the alert's id: for eas-1 it is /eas/eas-1.wav.
        alert.audio_url = "/eas/" + alert.alert_id + ".wav";

        // The wait below idles the main looper until the first push shows up in the list.
        listener.processAlert(alert, FIPS).subscribe();
        waitFor(() -> !pushed.isEmpty());
        // The same alert again, now that eas-1 is stored as the last id, is expected to push
        // nothing.
        listener.processAlert(alert, FIPS).subscribe();
        // The alert fetched for 000000 is processed under 005119, so only its content differs from
        // the first alert's.
        Alert end = eas(context).getAlerts("000000").toBlocking().value();
        listener.processAlert(end, FIPS).subscribe();
        // A condition that is never true makes waitFor run all 100 rounds, about 5 seconds, so a
        // late push from either of the last two calls would still be counted.
        waitFor(() -> false);

        assertEquals(1, pushed.size());
        assertTrue(pushed.get(0) instanceof AlertFragment);
        // The stored id stays eas-1 after the repeat and the alert fetched for 000000.
        assertEquals("eas-1", store.getLastEASAlertID());
    }

    /** TV: an alert as the back end sends it, with no audio address, is shown as text. */
    @Test
    public void tvShowsAnAlertWithoutAudioAsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> pushed = new ArrayList<>();
        SharedPrefsManager store = new SharedPrefsManager(context);
        store.removePreference("last_eas_alert_id");
        EasAlertListener listener = tvListener(context, pushed, store);

        // No audio_url is set here, so the alert goes in exactly as the service returned it.
        listener.processAlert(eas(context).getAlerts(FIPS).toBlocking().value(), FIPS).subscribe();
        waitFor(() -> !pushed.isEmpty());

        assertEquals(1, pushed.size());
        assertEquals("eas-1", store.getLastEASAlertID());
    }

    /**
     * TV: an alert without audio stays up its minimum time; the app going to the background and
     * back while it is shown starts that time again, and the alert then ends once: one completion, one pop.
     */
    @Test
    public void tvAlertStoppedAndStartedAgainEndsOnce() {
        // Every request for RxJava's computation scheduler gets this TestScheduler, so timers on
        // it move only through advanceTimeBy, not in real time.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            List<Object> popped = new ArrayList<>();
            // Single-element arrays let the lambdas count completions and pops.
            int[] completed = {0};
            AlertFragment alert = new AlertFragment();
            alert.setAlertInfo(new AlertPayload("Severe weather", null));
            alert.setAlertRenderCompleteListener(() -> completed[0]++);
            // This proxy records pops instead of pushes and returns null from every method.
            alert.setUIFragmentInterface((UIFragmentInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{UIFragmentInterface.class}, (proxy, method, args) -> {
                        if (method.getName().equals("popUIFragment")) {
                            popped.add(alert);
                        }
                        return null;
                    }));
            org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                    Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
            // commitNow attaches the fragment at once, before the lifecycle steps below.
            screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, alert).commitNow();
            shadowOf(Looper.getMainLooper()).idle();

            screen.pause().stop();
            // Each lifecycle change is followed by idling the main looper, so callbacks posted
            // during it run before the next step.
            shadowOf(Looper.getMainLooper()).idle();
            screen.start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // Moving one second past MIN_RENDERING_TIMEOUT_SECS fires the restarted timer. A timer
            // left from before the pause would have fired by now too, and the counts of 1 below
            // rule out a second completion or pop.
            clock.advanceTimeBy(AlertFragment.MIN_RENDERING_TIMEOUT_SECS + 1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, completed[0]);
            assertEquals(1, popped.size());
        } finally {
            // Restores RxJava's default schedulers even when an assertion fails, so later tests in
            // the same JVM don't get the TestScheduler.
            RxJavaHooks.reset();
        }
    }
}
