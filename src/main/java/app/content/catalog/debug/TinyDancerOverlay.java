/*
 * Measures how often the UI thread's Choreographer delivers frames and shows the result in a small
 * text view. show builds the view, attaches it to the given container or to its own overlay
 * window, and posts this object as a frame callback. doFrame then reposts itself on every frame.
 * It counts frames and gaps against the display's frame time, and refreshes the text once at least
 * a second has passed. An attach listener restarts the count when the view is attached again and
 * stops the callbacks when it is detached. All state is touched only from the main thread, through
 * Choreographer callbacks.
 */
package app.content.catalog.debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.logging.AppLogger;

/**
 * Debug overlay that shows the frame rate of the UI thread, counted from Choreographer frames, and
 * the frames dropped in the last second. It is drawn into a given container, or else in an overlay
 * window (which needs the "draw over other apps" permission).
 */
public final class TinyDancerOverlay implements Choreographer.FrameCallback {

    private static final String TAG = "TinyDancerOverlay";
    /**
     * Length of one sample window: the text is refreshed once per second or a little more,
     * whenever the first frame at or past this length arrives.
     */
    private static final long SAMPLE_NANOS = TimeUnit.SECONDS.toNanos(1);

    /**
     * Optional host view. When null, show needs an overlay window and the permission to draw one.
     */
    private FrameLayout container;
    /**
     * Null until show succeeds; a non-null value makes later show calls do nothing.
     */
    private TextView fpsView;
    /**
     * -1 means the current window has no frame yet; the next frame only opens the window and is
     * not counted.
     */
    private long sampleStartNanos = -1L;
    /**
     * Time of the last frame seen; the gap to the next frame is what detects drops.
     */
    private long previousFrameNanos = -1L;
    private int frames;
    private int droppedFrames;
    /**
     * Expected time of one frame, 16.67 ms for 60 Hz until show reads the display's real refresh
     * rate.
     */
    private float frameDurationMs = 1000f / 60f;

    private TinyDancerOverlay() {
    }

    public static TinyDancerOverlay create() {
        // Creating the object does nothing else; the overlay appears only after show.
        return new TinyDancerOverlay();
    }

    /** Draws the overlay into this container instead of an overlay window. */
    public TinyDancerOverlay injectInto(FrameLayout container) {
        this.container = container;
        return this;
    }

    public void show(Context context) {
        // A second call after success, or a null context, does nothing. A call that stopped for
        // lack of permission left fpsView null, so calling it again tries again.
        if (fpsView != null || context == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            // For example, a 90 Hz display gives 1000 / 90 = 11.1 ms per frame.
            frameDurationMs = 1000f / windowManager.getDefaultDisplay().getRefreshRate();
        }
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(12, 6, 12, 6);
        view.setText("-- fps");

        if (container != null) {
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        } else {
            // From Android M on, an app needs the draw-over-other-apps permission for an overlay
            // window. Without it, or without a window manager, the method logs and returns before
            // any callback is posted.
            if (windowManager == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
                AppLogger.getLog().e(TAG, "Cannot draw the frame rate overlay: no overlay permission");
                return;
            }
            // TYPE_APPLICATION_OVERLAY is the overlay type from Android O on; older versions use
            // TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // Not focusable and not touchable, so keys and touches pass to the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            windowManager.addView(view, params);
        }
        fpsView = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Resetting the window start keeps the time spent detached from counting as one
                // long gap. The callback is removed before it is posted, so at most one stays
                // queued.
                sampleStartNanos = -1L;
                Choreographer.getInstance().removeFrameCallback(TinyDancerOverlay.this);
                Choreographer.getInstance().postFrameCallback(TinyDancerOverlay.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Choreographer.getInstance().removeFrameCallback(TinyDancerOverlay.this);
            }
        });
        // Starts counting right away, without waiting for the attach event.
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (sampleStartNanos < 0) {
            sampleStartNanos = frameTimeNanos;
        } else {
            frames++;
            // Example at 60 Hz: frameMs is round(16.67) = 17. A 50 ms gap adds 50 / 17 = 2 dropped
            // frames, while a 17 ms gap adds none, because the gap must be longer than one frame.
            long gapMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos - previousFrameNanos);
            // Keeps the divisor at least 1 so the division cannot be by zero.
            long frameMs = Math.max(1, Math.round(frameDurationMs));
            if (gapMs > frameMs) {
                droppedFrames += (int) (gapMs / frameMs);
            }
        }
        previousFrameNanos = frameTimeNanos;

        long elapsed = frameTimeNanos - sampleStartNanos;
        if (elapsed >= SAMPLE_NANOS) {
            // Scales the count to one second. For example, 58 frames over 1.02 s gives 58 × 1 /
            // 1.02 = 56.9, shown as "57 fps".
            float fps = frames * (float) SAMPLE_NANOS / elapsed;
            fpsView.setText(String.format(Locale.US, "%.0f fps, %d dropped", fps, droppedFrames));
            // This frame opens the next window without being counted in it, so the next window
            // counts frames after it.
            sampleStartNanos = frameTimeNanos;
            frames = 0;
            droppedFrames = 0;
        }
        // Keeps the loop going frame after frame; only the detach listener stops it.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
