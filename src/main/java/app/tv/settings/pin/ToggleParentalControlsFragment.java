/*
 * Asks for the PIN before switching parental controls on or off. In onStart, the title and message
 * are chosen from the active profile's current parental_control_enabled value and are read aloud
 * on Android TV. An entered PIN goes to the use case through performsTogglePin together with
 * onSuccess, which pops this screen. Views and the PIN listener are bound in onViewCreated before
 * the use case is initialised.
 */
package app.tv.settings.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;
import com.symerex.client.rest.data.Profile;

import app.dictionary.ClientDictionary;
import app.playback.AppResources.IdResources;
import app.playback.AppResources.LayoutResources;
import app.playback.AppResources.StringResources;
import app.util.StringUtils;

public class ToggleParentalControlsFragment extends BasePinFragment {

    // Ui Elements
    public TextView titleText;
    public TextView messageText;

    // Ui Listeners
    public CustomPinEditTextView.OnPinEnteredListener pinListener = new CustomPinEditTextView.OnPinEnteredListener(){
        @Override
        public void onPinEntered(String enteredPin) {
            // onSuccess is read when the PIN is entered and has already been assigned in
            // onCreateView.
            parentalControlsUseCase.performsTogglePin(enteredPin, onSuccess);
        }
    };
    public rx.functions.Action0 onSuccess;
    @NonNull
    @Override
    public String getScreenName() {
        return "Toggle Parental Controls";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRemoteInputEnabled(false);
        // Assigned before the view exists, so the action handed to the use case is set by the time
        // a PIN can be entered.
        onSuccess = () -> uiFragmentInterface.popUIFragment();
        return inflater.inflate(LayoutResources.parental_control_toggle_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Despite its name, this call sets and announces the prompt text. It runs on every start,
        // so the wording follows the current setting.
        isPlaying();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The use case is initialised after the PIN listener is attached.
        super.initParentalControlsUseCase();

    }
    /**
     * Add UI Bindings
     */
    private void bindViews(View rootView){
        titleText = rootView.findViewById(IdResources.txt_parental_control_title);
        messageText = rootView.findViewById(IdResources.txt_parental_control_msg);
        pinEntryView = (TVCustomPinEditTextView) rootView.findViewById(IdResources.parental_control_pin_txt);
        pinEntryView.initPinViewHandler(rootView);
        pinEntryView.setOnPinEnteredListener(pinListener);
    }


    private void isPlaying(){
        Profile currentProfile = ProfileManager.getInstance().getActiveProfile();
        ClientDictionary dictionary = ClientDictionary.getInstance();

        // With no active profile, the texts stay as inflated and only the announcement runs.
        if(currentProfile != null){
            // When controls are enabled, the disable wording is shown, and when they are disabled,
            // the enable wording is shown.
            if (currentProfile.account.parental_control_enabled) {
                titleText.setText(dictionary.getString(StringResources.disable_parental_controls_title));
                messageText.setText(dictionary.getString(StringResources.disable_parental_controls_description));
            } else {
                titleText.setText(dictionary.getString(StringResources.enable_parental_controls_title));
                messageText.setText(dictionary.getString(StringResources.enable_parental_controls_description));
            }
        }

        isFragmentHiddenOrInvisible();
    }

    private void isFragmentHiddenOrInvisible(){
        if( AppManager.getDeviceType() == DeviceType.ANDROID_TV) {
            // Title and message are joined with a comma separator into a single announcement.
            String text = StringUtils.listToSpacedString(titleText.getText(), ",", messageText.getText());
            AppManager.getModels().getVoiceOver().announce(text);
        }
    }

}
