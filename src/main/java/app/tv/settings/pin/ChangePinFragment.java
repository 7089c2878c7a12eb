/*
 * Shows the change-PIN entry screen. The layout is inflated in onCreateView, and the title and PIN
 * field are bound in onViewCreated. Each completed PIN goes to the inherited parental-controls use
 * case through performsChangePin. The use case is initialised only after the PIN listener is
 * attached. When showCreatePinPage is invoked, this screen is replaced by a new CreatePinFragment.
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
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView;

import app.content.catalog.AppUtils;
import app.playback.AppResources.IdResources;
import app.playback.AppResources.LayoutResources;

public class ChangePinFragment extends BasePinFragment {

    //ui elements
    public TextView titleView;

    //ui listeners
    public CustomPinEditTextView.OnPinEnteredListener pinListener = this::submitPin;
    @Override
    public String getScreenName() {
        return "Parental Controls/Change PIN";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset each time a view is created, so the inherited flag starts false for every new view
        // of this screen.
        screenViewLogged = false;
        setRemoteInputEnabled(false);
        return inflater.inflate(LayoutResources.tv_full_view_update_pin_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleView is bound in onViewCreated, which the fragment lifecycle runs before onStart,
        // so it is set when the title is read aloud here.
        AppManager.getModels().getVoiceOver().announce(titleView.getText().toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(IdResources.change_pin_page_title);

        pinEntryView = (TVCustomPinEditTextView) view.findViewById(IdResources.pin);
        pinEntryView.initPinViewHandler(view);
        pinEntryView.setOnPinEnteredListener(pinListener);

        super.initParentalControlsUseCase();
        hideKeyboard(pinEntryView);
    }

    @Override
    public void showCreatePinPage() {
        uiFragmentInterface.replaceUIFragment(new CreatePinFragment());
    }

    private void submitPin(String enteredPin) {
        parentalControlsUseCase.performsChangePin(enteredPin);
    }

    private void hideKeyboard(View inputView) {
        AppUtils.hideNativeKeyBoard(inputView);
    }
}
