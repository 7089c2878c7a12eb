package app.ui.keyevent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.Nullable;
import androidx.annotation.IdRes;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import app.logging.AppLogger;
import app.preview.overlay.QuickChannelInfoFragment;
import app.preview.overlay.ScreenFragment;
import app.tv.presenters.ContentCardAdapter;
import app.util.StringUtils;
import app.util.TimeUtils;
import rx.Observable;
import rx.Subscription;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Helper class for UI relevant code.
 */
public class UiHelper {

    /**
     * Log tag used by the warnings and errors below.
     */
    public static final String TAG = UiHelper.class.getSimpleName();
    /**
     * Seconds between clock updates in startClockRefresh; the first update comes without waiting.
     */
    public static final int CLOCK_REFRESH_INTERVAL_SECONDS = 10;

    /**
     * Get the position of the given video asset in the given presenter.
     *
     * @param asset
     *         The asset to get the position for
     * @param rows
     *         The presenter that holds the assets
     *
     * @return The position of the asset, or -1 if not found
     */
    public static int getTilePosition(ContentData asset, ListRow rows) {
        // Null rows give -1, the same result as an asset that is not present.
        if (rows == null) {
            return -1;
        }
        // Precondition: the adapter of rows must be a androidx.leanback.widget.ArrayObjectAdapter, as this cast is unchecked.
        androidx.leanback.widget.ArrayObjectAdapter adapter = (androidx.leanback.widget.ArrayObjectAdapter) rows.getAdapter();
        return adapter.indexOf(asset);
    }

    /**
     * Removes scroll effects on tiles in the given rows.
     *
     * @param rows
     *         The rows to remove scroll effects from
     *
     * @return The rows with scroll effects removed
     */
    public static PresenterSelector hideSelectionEffects(final PresenterSelector rows) {
        // Null rows are returned as is; presenters are changed in place, so the same object comes
        // back.
        if (rows != null) {
            final Presenter presenters[] = rows.getPresenters();
            for (Presenter presenter : presenters) {
                removeSelectionEffects(presenter);
            }
        }

        return rows;
    }

    /**
     * Check if the current session started as a new session and return true if it did, otherwise it will return false
     *
     * @return True if it was a new session, otherwise false
     */
    public static boolean isThisNewSession(Activity activity) {
        // Stays false when the intent, its extras or the "starting_for_new_session" extra is
        // missing.
        boolean isThisNewSession = false;
        Intent intent = activity.getIntent();
        if (intent != null && intent.getExtras() != null) {
            isThisNewSession = intent.getExtras().getBoolean("starting_for_new_session");
        }

        return isThisNewSession;
    }

    /**
     * Removes scroll effects on tiles in the given presenter.
     *
     * @param presenter
     *         The presenter to remove scroll effects from
     *
     * @return The presenter with scroll effects removed
     */
    public static Presenter removeSelectionEffects(Presenter presenter) {
        // Default: turn the shadow off but leave the select effect alone.
        return removeSelectionEffects(presenter, true, false);
    }

    /**
     * Removes scroll effects on tiles in the given presenter.
     *
     * @param presenter
     *         the presenter to remove scroll effects from
     * @param shadowEnabled
     *         whether the shadow should be disabled
     * @param selectedShadowEnabled
     *         whether the select effect should be disabled
     *
     * @return the presenter with scroll effects removed
     */
    public static Presenter removeSelectionEffects(final Presenter presenter, boolean shadowEnabled, boolean selectedShadowEnabled) {
        // True here turns the shadow off, despite the parameter name; only y0 and q2 presenters
        // change, others pass through untouched.
        if (shadowEnabled) {
            if (presenter instanceof ListRowPresenter) {
                ((ListRowPresenter) presenter).setShadowEnabled(false);
            } else if (presenter instanceof VerticalGridPresenter) {
                ((VerticalGridPresenter) presenter).setShadowEnabled(false);
            }
        }

        // Likewise true turns the select effect off, and only for b2 presenters.
        if (selectedShadowEnabled) {
            if (presenter instanceof RowPresenter) {
                ((RowPresenter) presenter).setSelectEffectEnabled(false);
            }
        }
        // Returns the same presenter it was given.
        return presenter;
    }

    /**
     * Unknown types give 0. A null type throws NullPointerException, since a switch on a String
     * dereferences it. Example: "poster_grid" gives 2, "full_bleed" gives 8.
     */
    public static int getImageSizeModeFromModuleType(String moduleType) {
        int imageSizeMode = ContentCardAdapter.MODE_AUTO;

        switch (moduleType) {
            case "landscape_horizontal":
            case "landscape_horizontal_snap":
            case "landscape_grid":
            case "landscape_brief":
                imageSizeMode = ContentCardAdapter.MODE_LANDSCAPE; //landscape mode
                break;
            case "poster_brief":
            case "poster_horizontal":
            case "poster_grid":
                imageSizeMode = ContentCardAdapter.MODE_POSTER; //poster mode
                break;
            case "full_bleed":
                imageSizeMode = ContentCardAdapter.MODE_FULL_BLEED; //full bleed mode
                break;
            case "card_horizontal":
                imageSizeMode = ContentCardAdapter.MODE_RIBBON_CARD; //card mode
                break;
            case "small_landscape_list":
                imageSizeMode = ContentCardAdapter.MODE_TILE_SMALL; //small landscape mode
                break;
            case "logo_brief":
            case "logo_horizontal":
            case "logo_grid":
                imageSizeMode = ContentCardAdapter.MODE_LOGO; //logo mode
                break;
        }
        return imageSizeMode;
    }

    /**
     * Shows the text view with the given text if the text is valid, otherwise hides the text view.
     *  @param textView
     *         textview that we want to set text for or hide
     * @param text
     *         text string that we want to set to the textview
     */
    public static void setTextView(TextView textView, String text) {
        // With invalid text the view becomes GONE and takes no layout space; its old text is left
        // in place.
        if (StringUtils.isValid(text)) {
            textView.setText(text);
            textView.setVisibility(TextView.VISIBLE);
        } else {
            textView.setVisibility(TextView.GONE);
        }
    }

    /**
     * A helper to search for a text view by id within a parent layout and set the text. In case the parent or child
     * views do not exist, etc. it will log a warning instead of crashing.
     *  @param parentView view that should contain TextView
     * @param textViewId textview id within layout to update
     * @param text text to set
     */
    public static void setTextViewText(View parentView, @IdRes int textViewId, CharSequence text) {
        if (parentView == null) {
            AppLogger.getLog().w(TAG,"parent view is null and cannot set text: {} to {}", text, textViewId);
        } else {
            View childView = parentView.findViewById(textViewId);
            // A missing child comes back null, fails instanceof and is logged rather than thrown.
            if (childView instanceof TextView) {
                ((TextView) childView).setText(text);
            } else {
                AppLogger.getLog().w(TAG, "View[{}] is not TextView and cannot be set text: {}", childView, text);
            }
        }
    }

    /**
     * Creates the quick channel info fragment corresponding to given helperOverlayFragmentName
     *
     * @param helperOverlayFragmentName
     *         corresponding to a helper overlay
     *
     * @return the screen fragment corresponding to the helperOverlayFragmentName. It can be null.
     */
    @Nullable
    public static ScreenFragment createHelperOverlayFragment(String helperOverlayFragmentName) {

        // Matched on the simple class name; any other name, null included, returns null.
        if (QuickChannelInfoFragment.class.getSimpleName().equals(helperOverlayFragmentName)) {
            return new QuickChannelInfoFragment();
        }

        return null;
    }

    /**
     * Updates the given text view with the current time right away and then every
     * {@link #CLOCK_REFRESH_INTERVAL_SECONDS} seconds on the main thread.
     */
    public static Subscription startClockRefresh(TextView timeTxt) {

        // The first tick comes at 0 seconds, then one every 10; setText runs only after observeOn
        // moves each tick to the main thread.
        return Observable.interval(0, CLOCK_REFRESH_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> {
                            // A null view is tolerated: ticks keep arriving but change nothing.
                            if (timeTxt != null) {
                                Date currentTime = new Date(TimeUtils.getCurrentTimeMillis());
                                timeTxt.setText(TimeUtils.getTimeInFormatHMMA(currentTime));
                            }
                        },
                        throwable -> AppLogger.getLog().e(TAG, "Failed to update EPG Clock with error: " + throwable));
    }
}
