package app.recording.loader;

import androidx.fragment.app.DialogFragment;

import androidx.annotation.UiThread;

import rx.functions.Action0;

// Implemented by hosts that can start the login flow, push dialogs and show spinners
public interface LoginView {
    void loginAndSelectProfile(Action0 onLoginSuccessOrEditSuccess);
    void pushDialogFragment(DialogFragment fragment);

    @UiThread void showSpinner();

    @UiThread void hideSpinner();

    @UiThread void showModalSpinner();

    @UiThread void hideModalSpinner();
}
