/*
 * Base class for thumbnail views. It keeps the screen size and a frame rate limit, and provides
 * helpers that change views on the main thread. The visibility, image and time-text helpers skip
 * null views and post their change to a handler bound to the main looper, so they can be called
 * from any thread. The frame interval set by setMaxFramesPerSec decides whether showFrame does a
 * plain swap or a cross-fade, and it also sets the fade length. Screen size is measured at
 * construction and again on each orientation change.
 */
package app.thumbnail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.visualseek.MobiVisualSeek;

import app.util.TimeUtils;

public abstract class BaseThumbnailRenderer implements ThumbnailViewUpdater {

    public static final String TAG = "t";
    public Context context;
    public MobiVisualSeek seek;
    public SeekBarCallback config;
    public int frameIntervalMillis;
    public Point screenSize;
    public boolean throttled;
    /**
     * All posted view changes go through this main-looper handler, so they run in the order they
     * were posted.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BaseThumbnailRenderer(Context context, @androidx.annotation.NonNull MobiVisualSeek seek, SeekBarCallback config) {
        this.context = context;
        this.seek = seek;
        this.config = config;
        measureScreen();
    }

    /**
     * Fills screenSize from the default display. The cast needs an Activity context; with any
     * other context the exception is logged and screenSize stays at (0, 0).
     */
    private void measureScreen() {
        screenSize = new Point();
        try {
            Activity activity = (Activity) context;
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            display.getSize(screenSize);
        } catch (ClassCastException e) {
            Log.e(TAG, "Failed with exception " + e.getMessage());
        }
    }

    @Override
    public void onOrientationChanged() {
        measureScreen();
    }

    @Override
    public void setMaxFramesPerSec(int frames) {
        // Turns a rate into a whole-millisecond interval: 4 fps gives 250. Zero, negative rates or
        // rates above 1000 give 0, which turns throttling off.
        frameIntervalMillis = frames > 0 ? (1000 / frames) : 0;
        throttled = frameIntervalMillis > 0;
    }

    public void hideView(final View v) {
        // Visibility is read on the caller's thread only to skip posting a change that would do
        // nothing.
        if (v == null || v.getVisibility() == View.GONE) {
            return;
        }
        handler.post(() -> {
            v.setVisibility(View.GONE);
        });
    }

    public void hideInvisible(final View v) {
        if (v == null || v.getVisibility() == View.INVISIBLE) {
            return;
        }
        handler.post(() -> {
            v.setVisibility(View.INVISIBLE);
        });
    }

    public void showView(final View v) {
        if (v == null || v.getVisibility() == View.VISIBLE) {
            return;
        }
        handler.post(() -> {
            v.setVisibility(View.VISIBLE);
        });
    }

    public void setImage(final ImageView iv, final Bitmap bm) {
        if (iv == null) {
            return;
        }
        handler.post(() -> {
            iv.setImageBitmap(bm);
        });
    }

    public void setTimeText(final TextView tv, final long timeInMs) {
        if (tv == null) {
            return;
        }
        handler.post(() -> {
            tv.setText(TimeUtils.formatTime(timeInMs));
        });
    }

    /**
     * Touches views directly instead of posting, so it must run on the main thread. aux shows the
     * old bitmap at full opacity while iv fades in the new frame over one frame interval, aux
     * fades out, and aux is then set to GONE.
     */
    public void crossFade(final ImageView iv, final Bitmap frame, final ImageView aux, final Bitmap bm) {
        aux.setImageBitmap(bm);
        aux.setAlpha(1F);
        aux.setVisibility(View.VISIBLE);

        iv.setAlpha(0F);
        iv.setVisibility(View.VISIBLE);
        iv.setImageBitmap(frame);

        // Setting the listener to null stops a listener left from an earlier animate() on this
        // view from firing at the end of this fade.
        iv.animate().withLayer().alpha(1F).setDuration(frameIntervalMillis).setListener(null);
        aux.animate().alpha(0F).setDuration(frameIntervalMillis).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                aux.setVisibility(View.GONE);
            }
        });
    }

    public void showFrame(final ImageView iv, final Bitmap frame, final ImageView aux, final Bitmap bm) {
        if (throttled) {
            crossFade(iv, frame, aux, bm);
        } else {
            // Unthrottled path: the visibility change is posted, but the bitmap is set at once on
            // the calling thread.
            showView(iv);
            iv.setImageBitmap(frame);
        }
    }
}
