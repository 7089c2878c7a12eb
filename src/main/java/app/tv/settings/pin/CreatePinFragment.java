/*
 * First step of PIN creation: collects a PIN and hands it to ConfirmPinFragment without checking
 * or saving it. Unlike the other PIN screens, it extends BaseUiFragment and has no
 * parental-controls use case. The PIN travels only in the confirm screen's arguments. Views are
 * bound in onCreateView, so onStart can read the title and message aloud.
 */
package app.tv.settings.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.content.catalog.AppUtils;
import app.menu.BaseUiFragment;
import app.playback.AppResources.IdResources;
import app.playback.AppResources.LayoutResources;
import app.util.StringUtils;

public class CreatePinFragment extends BaseUiFragment {

    public static final String TAG = CreatePinFragment.class.getSimpleName();

    // Ui elements
    public TextView titleView;
    public TextView messageView;
    public TVCustomPinEditTextView pinView;

    // Ui listeners
    public CustomPinEditTextView.OnPinEnteredListener  pinListener = new CustomPinEditTextView.OnPinEnteredListener() {
        @Override
        public void onPinEntered(String enteredPin) {
            // ConfirmPinFragment reads the PIN back from the "pinAdded" key, so both sides must
            // use the identical key.
            hideKeyboard(pinView);
            ConfirmPinFragment confirmPinFragment = new ConfirmPinFragment();
            Bundle args = new Bundle();
            args.putCharSequence("pinAdded", enteredPin);
            confirmPinFragment.setArguments(args);
            // The screen is swapped through replaceUIFragment. ConfirmPinFragment's mismatch and
            // back paths create a fresh CreatePinFragment rather than returning to this instance.
            uiFragmentInterface.replaceUIFragment(confirmPinFragment);
        }

    };
    @Override
    public String getScreenName() {
        return "Parental Controls/Create PIN";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRemoteInputEnabled(false);
        View rootView = inflater.inflate(LayoutResources.create_pin_layout, container, false);

        titleView = (TextView) rootView.findViewById(IdResources.title);
        messageView = (TextView) rootView.findViewById(IdResources.message);
        pinView = (TVCustomPinEditTextView) rootView.findViewById(IdResources.pin);

        pinView.initPinViewHandler(rootView);
        pinView.setOnPinEnteredListener(pinListener);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only on Android TV are the title and message read aloud, as one string with the title,
        // then ",", then the message.
        if (AppManager.getDeviceType() == DeviceType.ANDROID_TV) {
            String text = StringUtils.listToSpacedString(titleView.getText(), ",", messageView.getText());
            AppManager.getModels().getVoiceOver().announce(text);
        }
    }
    /**
     * Hides native keyboard
     */
    private void hideKeyboard(View rootView) {
        AppUtils.hideNativeKeyBoard(rootView);
    }
}
