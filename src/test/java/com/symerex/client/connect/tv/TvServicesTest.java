/*
 * Robolectric tests under the television qualifier for the app's TV integrations: the
 * continue-watching list published to Watch Next and cleared on sign-out, Alexa voice messages
 * turned into links, up presses during a channel scan, and TV links resolved to MainShellActivity.
 * TvProvider keeps Watch Next rows in memory in place of the platform provider. The field helper
 * reads private fields by reflection to reach lifecycle listeners and MQTT subscriptions.
 * idleUntil polls the main looper while background work finishes. BackendStandIn.stop() runs after
 * every test.
 */
package com.symerex.client.connect.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.AppManagerTasks;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.mobile.MainShellActivity;
import com.symerex.client.connect.tv.android.WatchNextController;
import com.symerex.client.connect.tv.deeplink.TVDeeplinkActionHandler;
import com.symerex.client.rest.data.RecentsListItem;
import com.symerex.client.vending.VendingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.iot.status.EventSubscriber;
import app.launch.LifecycleListener;
import app.menu.UIFragmentInterface;
import app.playback.PlaybackScreen;
import app.playback.VoiceCommandManager;
import app.util.TimeUtils;
import backend.BackendStandIn;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import start.StartProgram;

/** Watch Next from the continue-watching list, Alexa voice commands, TV links; against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class, qualifiers = "television")
public class TvServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void freshBackEnd() {
        BackendStandIn.stop();
    }

    /** The TV launcher's Watch Next store (the platform's TV provider), rows kept in memory. */
    public static class TvProvider extends ContentProvider {
        /**
         * Rows in insertion order; package-private so the test can read them directly.
         */
        final List<ContentValues> rows = new ArrayList<>();
        /**
         * Ids start at 1 and grow by one per insert; a deleted row's id is not given out again.
         */
        private long nextId = 1;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Copies the caller's values, so later changes to them leave the stored row unchanged.
            ContentValues row = new ContentValues(values);
            row.put(TvContract.WatchNextPrograms._ID, nextId);
            // A row counts as browsable (1) unless the caller set that column.
            if (!row.containsKey(TvContract.WatchNextPrograms.COLUMN_BROWSABLE)) {
                row.put(TvContract.WatchNextPrograms.COLUMN_BROWSABLE, 1);
            }
            rows.add(row);
            // Returns the table URI with the id appended, for example ending in /1 for the first
            // insert, and then advances the counter.
            return ContentUris.withAppendedId(uri, nextId++);
        }

        /**
         * Selection, arguments and sort order are ignored: every row is returned with just the
         * requested columns, and null where a row lacks a column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Merges the new values into the row whose id is the URI's last segment; returns 1 if such
         * a row exists, else 0.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            ContentValues row = find(uri);
            if (row != null) {
                row.putAll(values);
            }
            return row == null ? 0 : 1;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            // When no row matches, find returns null, removing null from the list returns false,
            // and the count is 0.
            return rows.remove(find(uri)) ? 1 : 0;
        }

        private ContentValues find(Uri uri) {
            for (ContentValues row : rows) {
                // Every stored row has _ID set by insert, so the unboxed comparison always has a
                // value.
                if (row.getAsLong(TvContract.WatchNextPrograms._ID) == ContentUris.parseId(uri)) {
                    return row;
                }
            }
            return null;
        }
    }

    /**
     * Polls for at most 500 rounds, each advancing the main looper 50 ms and sleeping 20 ms, about
     * 10 seconds of real waiting. On timeout it returns without error, and the assertions that
     * follow fail instead.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Position and duration are passed in seconds as strings; for example 95 and 5100 appear on
     * the Watch Next row as 95000 and 5100000 ms.
     */
    private static RecentsListItem watched(String vodId, long position, long duration) {
        RecentsListItem item = new RecentsListItem();
        item.ref_type = "vod";
        item.ref_id = vodId;
        item.category = "movies";
        item.current_stream_position = String.valueOf(position);
        item.duration = String.valueOf(duration);
        item.creation_time = TimeUtils.getCurrentTimeMillis();
        return item;
    }

    /** Going to the background publishes the continue-watching list with its resume points; signing out clears the row. */
    @Test
    public void watchNextRowFollowsContinueWatchingAndSignOut() throws Exception {
        // Registered under the platform TV authority, so Watch Next writes land in provider.rows.
        TvProvider provider = Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        SignInTest.signIn(context);
        // the start's vending set-up and update: the free movie is entitled
        new AppManagerTasks.InitVending().runIfSingleVid();
        // Fails unless refreshing offers and subscriptions finishes within 20 seconds.
        assertTrue(VendingManager.getInstance().refreshOffersAndSubscriptions().await(20, TimeUnit.SECONDS));
        // Records the movie watched to 95 of 5100 seconds and blocks until the recents list stores
        // it.
        AppManager.getModels().getPrefDataModel().addRecentEvent(watched("mv-picnic", 95, 5100)).toBlocking().value();

        // as TvControllerFragment starts it
        LoginController login = AppManager.getDependencyProvider().provideLoginController();
        new WatchNextController(context, AppManager.getDependencyProvider()).initialize(login, AppManager.getAppLifecycle());
        // The lifecycle's private listeners are read after initialize(), and each is told the app
        // went to the background, which is when the row gets published.
        Iterable<LifecycleListener> lifecycleListeners = field(AppManager.getAppLifecycle(), "listeners");
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onBackground(true);
        }
        idleUntil(() -> !provider.rows.isEmpty());

        assertEquals(1, provider.rows.size());
        ContentValues row = provider.rows.get(0);
        assertEquals("Picnic Day", row.getAsString(TvContract.WatchNextPrograms.COLUMN_TITLE));
        assertEquals("vod_mv-picnic", row.getAsString(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID));
        // 95 s times 1000 gives 95000 ms, and 5100 s times 1000 gives 5100000 ms.
        assertEquals(95000, (int) row.getAsInteger(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS));
        assertEquals(5100000, (int) row.getAsInteger(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS));
        // Only the prefix is checked, because query parameters follow the question mark.
        assertTrue(row.getAsString(TvContract.WatchNextPrograms.COLUMN_INTENT_URI).startsWith("symerex://app/action/play/vod/mv-picnic?"));

        AtomicReference<Boolean> out = new AtomicReference<>();
        // The callback marks that sign-out finished; as a Kotlin function type it must return
        // Unit.INSTANCE.
        login.logUserOut(() -> {
            out.set(true);
            return kotlin.Unit.INSTANCE;
        });
        // Waits for both the sign-out callback and the removal of the row.
        idleUntil(() -> out.get() != null && provider.rows.isEmpty());
        assertEquals(LoginStatus.LoggedOut, login.getLoginStatus());
        assertTrue(provider.rows.isEmpty());
    }

    /** An Alexa directive on the account's voice topic reaches the TV's message handler as its link; malformed ones and other topics do not. */
    @Test
    public void alexaDirectiveReachesTheHandlerAsALink() throws Exception {
        SignInTest.keepTokensAndFetchProfiles(context);
        List<String> links = new ArrayList<>();
        // as TvControllerFragment starts it, itself the handler
        VoiceCommandManager voice = new VoiceCommandManager(context, AppManager.getDependencyProvider().provideLoginController());
        // Each link the voice manager extracts is handed to this handler, which here collects it
        // into the list.
        voice.start(links::add);

        EventSubscriber subscriber = AppManager.getDependencyProvider().provideAlexaManager();
        // The MQTT manager and its topic-to-callback map are reached through private fields, so
        // messages can be delivered straight to the callback.
        AWSIotMqttManager broker = field(subscriber, "manager");
        Map<String, AWSIotMqttNewMessageCallback> topics = field(broker, "subscriptions");
        String topic = "acct-1/command-voice";
        AWSIotMqttNewMessageCallback callback = topics.get(topic);
        // Three deliveries to one callback: a JSON directive on the account's topic, a payload
        // that is not JSON, and a directive naming another account's topic; only the first may
        // yield a link.
        callback.onMessageArrived(topic, "{\"deeplinkv1\":\"symerex://app/action/play/live\"}".getBytes(StandardCharsets.UTF_8));
        callback.onMessageArrived(topic, "not json".getBytes(StandardCharsets.UTF_8));
        callback.onMessageArrived("acct-2/command-voice", "{\"deeplinkv1\":\"symerex://app/action/play/vod/x\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of("symerex://app/action/play/live"), links);

        voice.stop();
        // After stop(), waits for the account's subscription to go, then requires that no topic at
        // all is left.
        idleUntil(() -> !topics.containsKey(topic));
        assertTrue(topics.isEmpty());
    }

    /** A voice channel scan presses up on the main thread, in its first cycle and again after its 5 s pause. */
    @Test
    public void channelScanPressesUpOnTheMainThread() throws Exception {
        // A thread-safe list, because key events may reach the proxy off the test thread; each
        // entry records whether a key-down arrived on the main looper.
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // A dynamic proxy implements PlaybackScreen: only handleKeyEventPipeline calls carrying an
        // ACTION_DOWN event are recorded, and every call returns null.
        PlaybackScreen screen = (PlaybackScreen) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlaybackScreen.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handleKeyEventPipeline") && ((KeyEvent) args[0]).getAction() == KeyEvent.ACTION_DOWN) {
                        onMain.add(Looper.myLooper() == Looper.getMainLooper());
                    }
                    return null;
                });
        UIFragmentInterface fragments = (UIFragmentInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UIFragmentInterface.class}, (proxy, method, args) -> null);
        // The activity is only built, never created, and the fragments interface answers every
        // call with null.
        TVDeeplinkActionHandler handler = new TVDeeplinkActionHandler(Robolectric.buildActivity(Activity.class).get(), fragments,
                screen, AppManager.getDependencyProvider().provideLoginController(), AppManager.getDependencyProvider().provideClientConfig());
        handler.startChannelScan();
        // Waits for two recorded key-downs, the first scan cycle's and the one after its pause.
        idleUntil(() -> onMain.size() >= 2);
        handler.stopChannelScan();
        // Only the first two entries are checked, because more may be recorded before
        // stopChannelScan() takes effect.
        assertEquals(List.of(true, true), onMain.subList(0, 2));
    }

    /** A TV link opened from outside (Watch Next, voice, launcher) goes to the running TV controller's activity as a new intent. */
    @Test
    public void tvLinksGoToTheOneControllerActivity() {
        // Each link, one showing a movie and one playing a channel, must resolve within this
        // package to MainShellActivity declared singleTask, so a running instance gets it through
        // a new intent instead of a second activity being created.
        for (String link : new String[]{"symerex://app/action/show/movie/vod/mv-picnic", "symerex://app/action/play/channel/ch-102"}) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
            ActivityInfo target = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            assertEquals(MainShellActivity.class.getName(), target.name);
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        }
    }
}
