/*
 * Overlay that holds playback until the parental PIN is entered. onStart pauses the current media
 * session and turns auto-resume off, and onDestroy plays again and turns auto-resume back on, so
 * playback is held while the overlay exists. An entered PIN shows a spinner and goes to the use
 * case together with onSuccessAction. That action pops the overlay and calls callback.onSuccess,
 * while back or menu calls callback.onFail.
 */
package app.tv.settings.pin;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.dictionary.ClientDictionary;
import app.media.MediaSessionManager;
import app.media.session.PlaybackActionHandler;
import app.parental.usecase.ContentRatings;
import app.playback.AppResources.IdResources;
import app.playback.AppResources.LayoutResources;
import app.playback.AppResources.StringResources;
import app.util.StringUtils;

public class PlaybackPinFragment extends BasePinFragment {

    public static final String TAG = PlaybackPinFragment.class.getSimpleName();

    public String childProtectionRating;
    /**
     * Must be set through setCallback before a PIN is accepted or back or menu is pressed, since
     * each of those paths calls it.
     */
    public ContentRatings.PinCheckListener callback;

    // Listeners
    public CustomPinEditTextView.OnPinEnteredListener  pinListener = enteredPin -> {
        showSpinner();
        // onSuccessAction is read when the PIN is entered, by which time onCreateView has assigned
        // it.
        parentalControlsUseCase.performsPlaybackPinEntry(enteredPin, this.onSuccessAction);
    };

    //Media
    public MediaControllerCompat mediaController;
    public rx.functions.Action0 onSuccessAction;

    //ui
    public TextView titleView;
    public TextView messageView;

    @NonNull
    @Override
    public String getScreenName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRemoteInputEnabled(false);
        // Must run before any PIN can be entered, because the listener passes onSuccessAction to
        // the use case.
        performSuccessfulPinEntry();
        View rootView = inflater.inflate(LayoutResources.pin_enforcement_overlay, container, false);
        return rootView;
    }

    private void  bindViews(View rootView){
        titleView = (TextView) rootView.findViewById(IdResources.pin_enforcement_overlay_title);
        messageView = (TextView) rootView.findViewById(IdResources.pin_enforcement_overlay_msg);

        // Without a rating, the layout's default message stays. With one, {CONTENT_RATING} in the
        // dictionary string is replaced by the rating.
        if (childProtectionRating != null) {
            String msg = ClientDictionary.getInstance().getStringReplaced(StringResources.parental_check_description, ImmutableMap.of("{CONTENT_RATING}", childProtectionRating));
            messageView.setText(msg);
        }

        pinEntryView = (TVCustomPinEditTextView) rootView.findViewById(IdResources.pin_enforcement_overlay_txt);

        pinEntryView.initPinViewHandler(rootView);
        pinEntryView.setOnPinEnteredListener(pinListener);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        super.initParentalControlsUseCase();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Kept in a field so onDestroy resumes the same controller that was paused here.
        mediaController = MediaSessionManager.getInstance().getMediaControllerCompat();
        mediaController.getTransportControls().pause();
        PlaybackActionHandler.setAutoResume(mediaController, false);
        // Despite its name, this reads the title and message aloud. The views were bound in
        // onViewCreated, which runs before onStart.
        isFragmentHiddenOrInvisible();
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent keyEvent) {
        if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU){
            // onFail is reported, but the key still goes to the base handler, which decides
            // whether it is consumed.
            callback.onFail();
        }
        return super.onKeyUpEvent(keyEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaController.getTransportControls().play();
        PlaybackActionHandler.setAutoResume(mediaController, true);
    }

    private void isFragmentHiddenOrInvisible(){
       String message = StringUtils.listToSpacedString(titleView.getText(),
               ",",
               messageView.getText());

        AppManager
                .getModels()
                .getVoiceOver()
                .announce(message);
    }
    private void performSuccessfulPinEntry() {
        // The overlay is popped before the caller is told of success.
        this.onSuccessAction = () -> {
            uiFragmentInterface.popUIFragment();
            callback.onSuccess();
        };
    }

    public void setCallback(ContentRatings.PinCheckListener callback) {
        this.callback = callback;
    }

    public void setChildProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
    }
}
