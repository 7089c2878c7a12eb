package app.recording.loader;

import androidx.fragment.app.DialogFragment;

import d.b.d0;

import p.q.a;

// Implemented by hosts that can start the login flow, push dialogs and show spinners
public interface LoginView {
    void loginAndSelectProfile(a onLoginSuccesOrEditSuccess);
    void pushDialogFragment(DialogFragment fragment);

    @d0 void showSpinner();

    @d0 void hideSpinner();

    @d0 void showModalSpinner();

    @d0 void hideModalSpinner();
}
