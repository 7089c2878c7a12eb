/*
 * Ties the sign-out Completable to the screen's modal spinner. Subscribing shows the spinner
 * through the owning fragment's UI action listener. Completion or an error hides it again, and an
 * error is also logged under the fragment's tag.
 */
package app.settings.profilemenu;

import app.logging.AppLogger;

import rx.CompletableSubscriber;
import rx.Subscription;

public class LogoutSubscriber implements CompletableSubscriber {

    public final ProfileMenuFragment fragment;

    public LogoutSubscriber(ProfileMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        ProfileMenuFragment.uiActionListenerOf(fragment).hideModalSpinner();
    }

    @Override
    public void onError(Throwable e) {
        ProfileMenuFragment.uiActionListenerOf(fragment).hideModalSpinner();
        AppLogger.getLog().e(ProfileMenuFragment.TAG, "Failed to logout with error" + e);
    }

    @Override
    public void onSubscribe(Subscription d) {
        ProfileMenuFragment.uiActionListenerOf(fragment).showModalSpinner();
    }
}
