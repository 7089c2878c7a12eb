package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.MainShellActivity;
import com.symerex.client.connect.mobile.MobileAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The start command (README): runs the program in Robolectric as a device runs it. The back-end
 * stand-in starts, the Application MobileAppManager starts with it, and MainShellActivity is
 * launched as the launcher launches it; {@link #mobile()} on a phone, {@link #tablet()} on a tablet, {@link #tv()} on a TV.
 *
 * <p>-Dstart.steps takes user steps separated by ';': {@code tap:<id name, text or description>},
 * {@code type:<id name>=<text>}, {@code key:<KEYCODE name without KEYCODE_>}, {@code back},
 * {@code wait:<ms>}, {@code png:<file>}, {@code link:<uri>} (a link opened from outside the app, as
 * the system opens it). After the start and after each step it prints the activity and fragments
 * in front and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class,
        shadows = {StartProgram.PlayServices.class, MediaSessionBridge.Session.class, MediaSessionBridge.Controller.class,
                MediaSessionBridge.Controls.class},
        instrumentedPackages = "com.google.android.gms.common")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * The device the program runs on: its network leads every call of the app's connectors to
     * the back-end stand-in on this machine (the app's own hook for extra interceptors).
     */
    public static class Device extends MobileAppManager {
        @Override
        public List<Interceptor> getAdditionalAppInterceptors() {
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(toStandIn());
            return interceptors;
        }

        private static Interceptor toStandIn() {
            return chain -> {
                HttpUrl standIn = HttpUrl.get(BackendStandIn.url());
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme("http").host(standIn.host()).port(standIn.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            };
        }

        /** The image loader's fetches (Fresco, which has its own HTTP stack) go over the same network. */
        static class Images extends com.facebook.imagepipeline.producers.BaseNetworkFetcher<com.facebook.imagepipeline.producers.FetchState> {
            private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().addInterceptor(toStandIn()).build();

            @Override
            public com.facebook.imagepipeline.producers.FetchState createFetchState(
                    com.facebook.imagepipeline.producers.Consumer<com.facebook.imagepipeline.image.EncodedImage> consumer,
                    com.facebook.imagepipeline.producers.ProducerContext context) {
                return new com.facebook.imagepipeline.producers.FetchState(consumer, context);
            }

            @Override
            public void fetch(com.facebook.imagepipeline.producers.FetchState state,
                              com.facebook.imagepipeline.producers.NetworkFetcher.Callback callback) {
                client.newCall(new okhttp3.Request.Builder().url(state.getUri().toString()).build()).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        try (okhttp3.Response r = response) {
                            if (!r.isSuccessful()) {
                                callback.onFailure(new IOException("HTTP " + r.code() + " for " + state.getUri()));
                            } else {
                                callback.onResponse(r.body().byteStream(), (int) r.body().contentLength());
                            }
                        } catch (IOException e) {
                            callback.onFailure(e);
                        }
                    }
                });
            }
        }

        @Override
        public void onCreate() {
            // A device's runtime has a last handler for crashes of any thread: it tells of them
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                    System.out.println("!! crash in thread " + thread.getName() + ": " + e);
                    e.printStackTrace(System.out);
                });
            }
            // A device has its own id (Robolectric leaves Settings.Secure.ANDROID_ID unset)
            android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                    "5f2e0c1a9b7d4e38");
            // A phone takes its date and time from the network (Robolectric leaves Settings.Global.AUTO_TIME unset)
            android.provider.Settings.Global.putInt(getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 1);
            // The device is on Wi-Fi (Robolectric's default network is a slow mobile one)
            shadowOf((android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
            // A TV tells its UI mode through UiModeManager (Robolectric's ignores the television qualifier)
            if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK)
                    == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
                shadowOf((android.app.UiModeManager) getSystemService(Context.UI_MODE_SERVICE))
                        .setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION);
            }
            // A fresh process (one JVM runs many tests): no settings object of an earlier run's
            // application, and Fresco not yet set up (an earlier run's end shut it down)
            try {
                java.lang.reflect.Field settings = app.content.catalog.SharedPrefsManager.class.getDeclaredField("instance");
                settings.setAccessible(true);
                settings.set(null, null);
                java.lang.reflect.Field images = com.facebook.drawee.backends.pipeline.Fresco.class.getDeclaredField("sIsInitialized");
                images.setAccessible(true);
                images.set(null, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // -Dstart.lmao=true: a developer's device, with the tool com.symerex.client.connect.lmao,
            // which has prepopulated this build's flavor and keeps the hidden settings' overrides
            if (Boolean.getBoolean("start.lmao")) {
                android.content.pm.PackageInfo tool = new android.content.pm.PackageInfo();
                tool.packageName = "com.symerex.client.connect.lmao";
                shadowOf(getPackageManager()).installPackage(tool);
                android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(getString(app.core.R.string.pref_config_prepopulated_flavors), getString(app.core.R.string.scheme))
                        .putBoolean(getString(app.core.R.string.pref_config_clear_easter_egg_overrides), false).apply();
            }
            try {
                BackendStandIn.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // the JVM has no native image pipeline library: images are kept in Java buffers and decoded by the platform
            com.facebook.drawee.backends.pipeline.Fresco.initialize(this,
                    com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(this).setNetworkFetcher(new Images())
                            .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                            // into a new bitmap each (the platform's decoder here reuses no bitmap, which Fresco's own requires)
                            .setImageDecoder((image, length, quality, options) -> new com.facebook.imagepipeline.image.CloseableStaticBitmap(
                                    android.graphics.BitmapFactory.decodeStream(image.getInputStream()),
                                    com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser.getInstance(), quality, image.getRotationAngle()))
                            .experiment().setNativeCodeDisabled(true).build());
            super.onCreate();
            // -Dstart.feature_flags=<file>: the feature flags that the run ships in place of assets/feature_flags.json
            if (System.getProperty("start.feature_flags") != null) {
                try {
                    com.symerex.client.connect.core.featureflags.FeatureFlags.setFlagsJson(com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(
                            java.nio.file.Path.of(System.getProperty("start.feature_flags")))).getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The device has Google Play services, as the phones the app is made for have. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The activities started, the last one in front (the system's back stack). */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void mobile() throws Exception {
        run();
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-xhdpi")
    public void tablet() throws Exception {
        run();
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void tv() throws Exception {
        run();
    }

    private void run() throws Exception {
        start();
        print("start");
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                perform(step.trim());
                settle(1000);
                print(step.trim());
            }
        }
    }

    /** The system ends the program: its activities are destroyed, the one in front first. */
    static void end() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            (i == stack.size() - 1 ? stack.get(i).pause().stop() : stack.get(i)).destroy();
        }
        stack.clear();
    }

    /** The launcher launches the program. */
    static void start() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(RuntimeEnvironment.getApplication(), MainShellActivity.class);
        stack.clear();
        stack.add(Robolectric.buildActivity(MainShellActivity.class, launch).setup());
        settle(3000);
    }

    /**
     * Lets the main looper and the app's background work run for a while, and starts each
     * activity that the app asks for, as the system would.
     */
    static void settle(long millis) throws InterruptedException {
        ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        for (long t = 0; t < millis; t += 100) {
            // the main looper's tasks one at a time: an activity that finishes goes before the
            // app's later messages, as the system pauses it and resumes the one below at once
            long end = android.os.SystemClock.uptimeMillis() + 100;
            for (java.time.Duration next; !(next = main.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end; ) {
                main.runOneTask();
                finishing();
            }
            main.idleFor(Math.max(0, end - android.os.SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // its request code (the instrumentation keeps the starts for results alongside)
                org.robolectric.shadows.ShadowActivity.IntentForResult asked = stack.isEmpty() ? null
                        : shadowOf(stack.get(0).get()).getNextStartedActivityForResult();
                caller = front();
                requestCode = asked == null ? -1 : asked.requestCode;
                launch(next);
            }
            finishing();
            answerPermissions();
            draw();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * As the system does at each frame: the window in front is drawn, which also moves the views'
     * scroll animations on (computeScroll, as the side menu's slide); Robolectric draws no frames.
     */
    private static void draw() {
        Activity activity = front();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View root = screen(activity);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            android.graphics.Picture frame = new android.graphics.Picture();
            root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
            frame.endRecording();
        }
    }

    /** The requests for permissions already answered. */
    private static final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The user allows what the app in front asks for in the system's permission dialog. */
    private static void answerPermissions() {
        Activity activity = front();
        if (activity == null) {
            return;
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /**
     * Starts the activity of the intent as the system does, by its launch mode and the intent's
     * flags: an instance already in the stack that is singleTask (or singleInstance), or that is
     * reached with FLAG_ACTIVITY_CLEAR_TOP, has those above it finished; a singleTop one (by mode or
     * FLAG_ACTIVITY_SINGLE_TOP) or a singleTask one gets the intent through onNewIntent, while a
     * standard one under CLEAR_TOP is finished too and started anew; a singleTop one on top gets
     * onNewIntent; anything else is a new instance on top.
     */
    private static void launch(Intent intent) {
        launch(intent, false);
    }

    /** A link from outside the app reaches only an exported activity, as on a device. */
    private static void launch(Intent intent, boolean outside) {
        ResolveInfo target = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) {
            if (target == null && (!outside || info.activityInfo.exported)) {
                target = info;
            }
        }
        if (target == null) {
            System.out.println("!! no activity for " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            int mode = target.activityInfo.launchMode;
            boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean singleTop = singleTask || mode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean clearTop = singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            int existing = -1;
            for (int i = stack.size() - 1; i >= 0 && existing < 0; i--) {
                if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                    existing = i;
                }
            }
            boolean onTop = existing >= 0 && existing == stack.size() - 1;
            if (existing >= 0 && (clearTop || (singleTop && onTop))) {
                ActivityController<? extends Activity> found = stack.get(existing);
                // the ones above it are finished: the one in front pauses first
                List<ActivityController<? extends Activity>> cleared = new ArrayList<>(stack.subList(existing + 1, stack.size()));
                stack.subList(existing + 1, stack.size()).clear();
                ActivityController<? extends Activity> front = cleared.isEmpty() ? found : cleared.get(cleared.size() - 1);
                for (ActivityController<? extends Activity> gone : cleared) {
                    gone.get().finish();
                }
                if (singleTop) {
                    // the instance gets the intent: never while resumed, and it comes to the front
                    front.pause();
                    if (!onTop) {
                        found.restart();
                    }
                    found.newIntent(intent).resume();
                    end(cleared, front);
                    return;
                }
                // a standard one is finished as well and started anew
                stack.remove(existing);
                found.get().finish();
                cleared.add(0, found);
                front.pause();
                started(Robolectric.buildActivity(type, intent).setup());
                end(cleared, front);
                return;
            }
            // as the system does: the one in front pauses, the new one comes up, then the other stops
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            started(Robolectric.buildActivity(type, intent).setup());
            if (below != null) {
                below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that started the one being launched, and the request code of a start for a result (else -1). */
    private static Activity caller;
    private static int requestCode = -1;

    /** For each activity started for a result: the activity that asked, and its request code. */
    private static final java.util.Map<Activity, Object[]> requests = new java.util.IdentityHashMap<>();

    /** The new activity goes on the stack; if it was started for a result, the one that asked waits for it. */
    private static void started(ActivityController<? extends Activity> controller) {
        stack.add(controller);
        if (requestCode >= 0 && caller != null) {
            requests.put(controller.get(), new Object[] {caller, requestCode});
        }
    }

    /** As the system does: the result of a finished activity goes to the one that asked for it, if it is still there. */
    private static void result(Activity finished) {
        Object[] request = requests.remove(finished);
        if (request == null) {
            return;
        }
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == request[0]) {
                shadowOf(controller.get()).callOnActivityResult((Integer) request[1],
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
        }
    }

    /** The finished activities go: the one that was in front (paused) stops, and each is destroyed. */
    private static void end(List<ActivityController<? extends Activity>> finished, ActivityController<? extends Activity> front) {
        for (int i = finished.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> gone = finished.get(i);
            (gone == front ? gone.stop() : gone).destroy();
        }
    }

    /**
     * As the system does: an activity that finishes is destroyed, and the one below it comes back
     * to the front.
     */
    private static void finishing() {
        ActivityController<? extends Activity> gone = null;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size()) {
                    // the one in front: it pauses, the one below comes back, then it stops
                    gone = controller.pause();
                } else {
                    // one below the front is stopped already
                    result(controller.get());
                    controller.destroy();
                }
            }
        }
        if (gone != null) {
            if (!stack.isEmpty()) {
                // restart() starts it again too; a result it waited for comes before it resumes
                stack.get(stack.size() - 1).restart();
                result(gone.get());
                stack.get(stack.size() - 1).resume();
            }
            gone.stop().destroy();
        }
    }

    static Activity front() {
        return AppManager.getCurrentActivity();
    }

    /** The window in front: a dialog that shows over the activity, else the activity's. */
    private static View screen(Activity activity) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    static void perform(String step) throws IOException {
        Activity activity = front();
        View root = screen(activity);
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            View view = find(root, arg);
            if (view == null) {
                throw new IllegalArgumentException("no view " + arg);
            }
            // a touch on a text goes to the clickable view that holds it, or to the list whose row
            // holds it, as the system's touch dispatch does
            for (View up = view; !up.isClickable() && up.getParent() instanceof View; ) {
                View row = up;
                up = (View) up.getParent();
                if (up instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) up;
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = up.isClickable() ? up : view;
            }
            view.performClick();
        } else if (step.startsWith("touch:")) {
            // a finger's tap on the middle of the view, through the window's touch dispatch
            View view = find(root, arg);
            if (view == null) {
                throw new IllegalArgumentException("no view " + arg);
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + 50, action, x, y, 0);
                root.dispatchTouchEvent(event);
                event.recycle();
            }
        } else if (step.startsWith("type:")) {
            String[] nameText = arg.split("=", 2);
            ((EditText) find(root, nameText[0])).setText(nameText[1]);
        } else if (step.startsWith("key:")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
            key(activity, root, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            key(activity, root, new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.startsWith("png:")) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(arg)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else if (step.startsWith("link:")) {
            launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)), true);
        } else if (!step.startsWith("wait:")) {
            throw new IllegalArgumentException("unknown step " + step);
        }
        if (step.startsWith("wait:")) {
            try {
                settle(Long.parseLong(arg));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A key from the remote, through the window's input stages as the system hands it on: to the
     * activity and its views first, then, if none takes an arrow key, to the move of focus.
     */
    private static void key(Activity activity, View root, KeyEvent event) {
        android.view.ViewRootImpl viewRoot = root.getViewRootImpl();
        if (!root.hasWindowFocus()) {
            // the window in front has the focus of the system's input
            ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(viewRoot))
                    .callWindowFocusChanged(true);
            ShadowLooper.idleMainLooper();
        }
        // Activity.getCurrentFocus() is the window's focused view (Robolectric keeps it apart)
        shadowOf(activity).setCurrentFocus(root.findFocus());
        viewRoot.dispatchInputEvent(event);
        ShadowLooper.idleMainLooper();
    }

    /** Whether the screen in front shows a view of that id name or text. */
    static boolean shows(String name) {
        return front() != null && find(screen(front()), name) != null;
    }

    /** The view whose id name, text or content description is the given one, shown on screen. */
    private static View find(View view, String name) {
        // a pager's pages beside the one in front are not shown
        if (view.getVisibility() != View.VISIBLE || view.getParent() instanceof androidx.viewpager.widget.ViewPager
                && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view.getId() != View.NO_ID) {
            try {
                if (name.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // a button shown as an icon is known by its description (as the screen reader tells it)
        if (view.getContentDescription() != null && name.contentEquals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(String after) {
        Activity activity = front();
        StringBuilder out = new StringBuilder("== after ").append(after).append('\n');
        out.append("activity: ").append(activity == null ? "none" : activity.getClass().getName()).append('\n');
        out.append("startup: ").append(com.symerex.client.connect.core.AppManager.getAppLifecycle().getSequenceState())
                .append(", login: ").append(com.symerex.client.connect.core.AppManager.getDependencyProvider()
                        .provideLoginController().getLoginStatus()).append('\n');
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager(), "", out);
        }
        if (activity != null) {
            View root = screen(activity);
            if (root != activity.getWindow().getDecorView()) {
                out.append("dialog:\n");
            }
            View focus = root.findFocus();
            if (focus != null) {
                out.append("focus: ").append(name(focus)).append(focus.getClass().getSimpleName()).append('\n');
            }
            texts(root, out);
        }
        System.out.println(out);
    }

    /** The view's id name and ": ", or "" for a view without a named id. */
    private static String name(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId()) + ": ";
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        return "";
    }

    /** The fragments and, indented below each, the fragments that it holds (as the TV screens nest them). */
    private static void fragments(androidx.fragment.app.FragmentManager manager, String indent, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            out.append(indent).append("fragment: ").append(fragment.getClass().getName()).append(fragment.isVisible() ? "" : " (hidden)").append('\n');
            if (fragment.isAdded()) {
                fragments(fragment.getChildFragmentManager(), indent + "  ", out);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId()) + ": ";
                } catch (RuntimeException ignored) {
                    // an id without a name
                }
            }
            out.append("  ").append(id).append(((TextView) view).getText()).append('\n');
        }
        // a progress bar that shows how far something goes (as the resume point of an item)
        if (view instanceof android.widget.ProgressBar && !((android.widget.ProgressBar) view).isIndeterminate()) {
            out.append("  ").append(name(view)).append("progress ").append(((android.widget.ProgressBar) view).getProgress())
                    .append(" of ").append(((android.widget.ProgressBar) view).getMax()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
