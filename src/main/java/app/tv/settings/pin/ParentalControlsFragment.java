/*
 * Shows the parental-controls menu with three options: toggling mature-content restriction,
 * changing the PIN, and a forgot-PIN alert. A single click listener serves all three. It pushes
 * ToggleParentalControlsFragment or ChangePinFragment and records the clicked view's id, so
 * onResume can restore focus to that option on return. Views are bound in onViewCreated. onStart
 * then announces the title on Android TV and writes the on or off status from the active profile.
 */
package app.tv.settings.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.Profile;

import app.content.catalog.AccessibilityKt;
import app.dictionary.ClientDictionary;
import app.menu.BaseUiFragment;
import app.parental.usecase.ContentRatings;
import app.playback.AppResources.IdResources;
import app.playback.AppResources.LayoutResources;
import app.playback.AppResources.StringResources;
import app.util.StringUtils;

public class ParentalControlsFragment extends BaseUiFragment {

    //ui elements
    public AnimatedTextView matureContentText;
    public AnimatedTextView changePinText;
    public AnimatedTextView forgotPinText;

    public TextView matureContentStatus;
    public TextView titleText;

    //ui id for programmatic focus reset
    public int defaultFocusId = IdResources.restricted_mature_content_txt;


    @Override
    public String getScreenName() {
        return "Parental Controls Options";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRemoteInputEnabled(false);
        final View rootView = inflater.inflate(LayoutResources.parental_control_options_fragment, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null result, such as an id that is not in this layout, skips the focus request.
        View defaultFocus = getView().findViewById(defaultFocusId);
        if (defaultFocus != null) {
            defaultFocus.requestFocus();
            // Both input focus and accessibility focus are moved, so the D-pad and the screen
            // reader start on the same option.
            AccessibilityKt.requestAccessibilityFocus(defaultFocus);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppManager.getDeviceType() == DeviceType.ANDROID_TV) {
            AppManager.getModels().getVoiceOver().announce(titleText.getText().toString());
        }
        // Runs on every start, so the status reflects the active profile's value each time this
        // screen starts.
        getCurrentLiveChannel();
    }

    private void bindViews(View rootView){
        matureContentText = (AnimatedTextView) rootView.findViewById(IdResources.restricted_mature_content_txt);
        changePinText = (AnimatedTextView) rootView.findViewById(IdResources.change_pin_txt);
        forgotPinText = (AnimatedTextView) rootView.findViewById(IdResources.forgot_pin_txt);

        matureContentStatus = (TextView) rootView.findViewById(IdResources.restricted_mature_content_status);
        titleText = (TextView) rootView.findViewById(IdResources.parent_controls_title_txt);

        matureContentText.setOnClickListener(optionClickListener);
        changePinText.setOnClickListener(optionClickListener);
        forgotPinText.setOnClickListener(optionClickListener);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ui Component initilizations
        bindViews(view);
    }

    /**
     * Despite its name, this only updates the mature-content status text and description. With no
     * active profile, both keep their layout values.
     */
    private void getCurrentLiveChannel() {

        Profile profile = ProfileManager.getInstance().getActiveProfile();
        if (profile != null) {
            if (profile.account.parental_control_enabled) {
                matureContentStatus.setText(ClientDictionary.getInstance().getString(StringResources.parental_status_on_title));
            } else {
                matureContentStatus.setText(ClientDictionary.getInstance().getString(StringResources.parental_status_off_title));
            }
            // The description joins the label, ",", and the status, so the screen reader speaks
            // both for this option.
            matureContentText.setContentDescription(StringUtils.listToSpacedString(matureContentText.getText(),
                    ",",
                    matureContentStatus.getText()));
        }
    }
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends the focus-cleared accessibility event for the clicked view before navigating
            // away.
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
            // Remembered so onResume puts focus back on this option when the menu is shown again.
            // Before any click, it holds the mature-content option's id.
            defaultFocusId = view.getId();

            if (view == matureContentText) {
                uiFragmentInterface.pushUIFragment(new ToggleParentalControlsFragment());
            } else if (view == changePinText) {
                uiFragmentInterface.pushUIFragment(new ChangePinFragment());
            } else if (view == forgotPinText) {
                // No screen is pushed for forgot-PIN. Dismissing the alert deselects the option.
                ContentRatings.showForgotPINAlert(getActivity(),
                        (dialogInterface) -> forgotPinText.setSelected(false));
            }
        }
    };
}
