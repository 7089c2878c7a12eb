/*
 * Second step of PIN creation: compares the PIN typed here with the one CreatePinFragment stored
 * under the "pinAdded" argument. A match sends the PIN to the inherited use case through
 * performsUpdatePin, and showPinUpdatedAlert then pops this screen when its button is pressed. A
 * mismatch shows an alert whose dismissal returns to CreatePinFragment. Views are bound in
 * onCreateView, so titleView is ready for the voice-over in onStart, while the use case is
 * initialised in onViewCreated.
 */
package app.tv.settings.pin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.alert.Alert2;
import app.alert.AlertDialogFragment;
import app.content.catalog.AppUtils;
import app.playback.AppResources.IdResources;
import app.playback.AppResources.LayoutResources;
import app.playback.AppResources.StringResources;

public class ConfirmPinFragment extends BasePinFragment {

    //Ui Elements
    public TextView titleView;

    //Ui Listeners
    public CustomPinEditTextView.OnPinEnteredListener pinListener = enteredPin -> {
            hideKeyboard(pinEntryView);
            confirmPin(enteredPin);
    };

    @NonNull
    @Override
    public String getScreenName() {
        return "Parental Controls/Confirm PIN";
    }

    /**
     * Confirms created PIN
     */
    private void confirmPin(CharSequence newPin) {
        //Hiding Native Keyboard
        hideKeyboard(pinEntryView);
        // The key must match the one CreatePinFragment writes. For example, "1234" there and
        // "1234" here leads to the update, while "1234" there and "4321" here shows the mismatch
        // alert.
        String oldPin = getArguments().getCharSequence("pinAdded").toString();

        if (oldPin.equals(newPin.toString())) {
            updatePin(newPin.toString());
        } else {
            // Despite its name, this call only shows the mismatch alert.
            isFragmentHiddenOrInvisible();
        }
    }

    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(IdResources.pin_confirmation_page_title);
        pinEntryView = (TVCustomPinEditTextView) rootView.findViewById(IdResources.pin);
        pinEntryView.initPinViewHandler(rootView);
        pinEntryView.setOnPinEnteredListener(pinListener);
    }

    private void updatePin(String enteredPin) {
        parentalControlsUseCase.performsUpdatePin(enteredPin);
    }

    private void isDisasterRecoveryActive() {
        uiFragmentInterface.replaceUIFragment(new CreatePinFragment());
    }

    private void isFragmentHiddenOrInvisible() {
        // Dismissing the alert in any way replaces this screen with a new CreatePinFragment, so
        // the user must enter the new PIN twice again.
        DialogInterface.OnDismissListener dismissListener = (dialog) -> isDisasterRecoveryActive();
          new AlertDialogFragment.Builder()
                .title(StringResources.pin_mismatch_title)
                .message(StringResources.pin_mismatch_alert_message)
                .zoomableButton(true)
                .onDismissListener(dismissListener)
                .show(getActivity());
    }

    @Override
    public void showPinUpdatedAlert() {
        // Pressing the alert button pops this screen off the UI fragment stack.
        Alert2.DialogButtonListener buttonListener = which ->
                uiFragmentInterface.popUIFragment();
        new AlertDialogFragment.Builder()
                .title(StringResources.pin_updated_title)
                .message(StringResources.pin_updated_alert_message)
                .zoomableButton(true)
                .buttonListener(buttonListener)
                .show(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRemoteInputEnabled(false);
        View rootView = inflater.inflate(LayoutResources.pin_confirmation_layout, container, false);
        // Views are bound before onCreateView returns, earlier than on the sibling PIN screens, so
        // titleView exists by onStart.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppManager.getModels().getVoiceOver().announce(titleView.getText().toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initParentalControlsUseCase();

    }

    private void hideKeyboard(View inputView){
        AppUtils.hideNativeKeyBoard(inputView);
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent keyEvent) {
        if( keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
            // Back restarts at CreatePinFragment, and returning true marks the key as consumed so
            // it is not handled further.
            isDisasterRecoveryActive();
            return true;
        }
        // Every other key is left for default handling.
        return false;
    }
}
