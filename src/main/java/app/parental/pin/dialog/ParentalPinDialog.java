/*
 * Shows a PIN-entry dialog for rated content and reports the result to a
 * ContentRatings.PinCheckListener. onCreate inflates the layout, runs init and then builds
 * successAction. handleAccountPin passes that action to the use case's playback PIN check. On
 * mobile the owner activity is held in user portrait while the dialog is up, and the success
 * action and onPinFailed restore the orientation saved in init. Backing out, including through the
 * close button, counts as a failure.
 */
package app.parental.pin.dialog;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.windstream.tv.platform.R;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.parental.usecase.ContentRatings;
import app.dictionary.ClientDictionary;
import app.util.StringUtils;

import rx.Subscription;
import rx.functions.Action0;

public class ParentalPinDialog extends BasePinDialog {

    /**
     * Orientation the owner activity requested before init locked it to portrait. It is set only
     * on mobile with an owner activity, matching the only cases in which it is restored.
     */
    public int savedOrientation;
    public Action0 successAction;
    public ContentRatings.PinCheckListener callback;
    public String contentRating;

    public ParentalPinDialog(Activity activity, ContentRatings.PinCheckListener callback, String contentRating) {
        super(activity);

        setOwnerActivity(activity);

        this.callback = callback;
        this.contentRating = contentRating;
    }

    private void onPinFailed() {
        hideSpinner();
        if (AppManager.isMobile() && getOwnerActivity() != null) {
            getOwnerActivity().setRequestedOrientation(savedOrientation);
        }

        if (callback != null) {
            callback.onFail();
        }
    }

    private void initSuccessAction() {
        successAction = () -> {
            hideSpinner();
            if (AppManager.isMobile() && getOwnerActivity() != null) {
                getOwnerActivity().setRequestedOrientation(savedOrientation);
            }

            // The PIN subscription is released once it has succeeded. Only after that is the
            // listener told of success and the dialog closed.
            if (getPinSubscription() != null) {
                getPinSubscription().unsubscribe();
            }

            if (callback != null) {
                callback.onSuccess();
            }

            cancel();
        };
    }

    @Override
    public void handleAccountPin(@NonNull String pin) {
        // successAction is assigned in onCreate, so PIN entry must not reach here before onCreate
        // has run. The returned subscription is stored so that the success action can unsubscribe
        // it.
        Subscription subscription = parentalControlsUseCase.performsPlaybackPinEntry(pin, successAction);
        setPinSubscription(subscription);
    }

    @Override
    public void setCloseParentalControl() {
        // The close button shares the back path, so closing reports a failure and restores
        // orientation just as Back does.
        findViewById(R.id.close_parental_control).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void init() {
        super.init();

        if (AppManager.isMobile() && getOwnerActivity() != null) {
            savedOrientation = getOwnerActivity().getRequestedOrientation();
            getOwnerActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
        // The title's content description adds the accessibility heading string after the title,
        // joined by a space, so screen readers announce it as a heading.
        String label = dictionary.getString(R.string.parental_check_title)
                + " " + dictionary.getString(R.string.accessibility_heading);
        parentalCheckTitleTextView.setContentDescription(label);
        spinner.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.indeterminate_spinner_tint),
                PorterDuff.Mode.MULTIPLY);

        // show content rating description
        TextView contentRatingView = (TextView) findViewById(R.id.parental_rating_pin_overlay_text);
        // With a rating that passes isValid, the {CONTENT_RATING} placeholder in the description
        // is replaced by that rating. Otherwise the description view is removed from the layout.
        if (StringUtils.isValid(contentRating)) {
            contentRatingView.setText(dictionary.getStringReplaced(R.string.parental_check_description,
                    ImmutableMap.of("{CONTENT_RATING}", contentRating)));
        } else {
            contentRatingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Failure is reported before super closes the dialog, so the listener learns the outcome
        // and orientation is restored even when the user only backs out.
        onPinFailed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_pin);
        // init runs after setContentView because it looks up views in the inflated layout.
        // successAction is built last and stays null until this point.
        init();
        initSuccessAction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The keyboard is requested every time the dialog regains focus, not only when the dialog
        // first opens.
        if (hasFocus) {
            pinEntryView.showKeyBoard();
        }
    }
}
