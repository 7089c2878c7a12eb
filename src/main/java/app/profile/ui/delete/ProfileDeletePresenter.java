/*
 * Drives profile deletion: it asks the user to confirm, starts the removal through its model, and
 * turns the model's result into screen actions. It acts as the model's result listener and passes
 * navigation and errors on to the ProfileDeleteListener the screen supplies. A modal spinner
 * covers the screen from confirmation until either result arrives.
 */
package app.profile.ui.delete;

import android.app.Activity;
import android.content.DialogInterface;

import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.alert.Alert2;
import app.alert.AlertDialogFragment;
import analytics.tracking.AnalyticsTracker;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;

public class ProfileDeletePresenter implements ProfileDeleteModel.ProfileDeleteResultListener {
	public static final String TAG = "c";

	public final UIFragmentInterface navigator;
	public final PlaybackScreen uiActionListener;
	public final ProfileDeleteModel model;
	public final ProfileDeleteListener screenCallbacks;

	public ProfileDeletePresenter(final UIFragmentInterface navigator, final PlaybackScreen uiActionListener, final ProfileDeleteListener callbacks) {
		this.navigator = navigator;
		this.uiActionListener = uiActionListener;
		this.screenCallbacks = callbacks;
		// The model is created with this presenter as its listener, so removal results come back
		// to onProfileRemoveSuccess and onProfileRemoveError.
		this.model = new ProfileDeleteModel(this);
	}
	public interface ProfileDeleteListener {
		void refreshData();
		void showHomeScreen();
		void showProfileMenuScreen();
		void handleError(String error, Throwable throwable);
	}

	public void cancelAnyPendingRequest() {
		// Unsubscribes the model's current removal so neither result callback runs for it.
		this.model.cancel();
	}

	public void deleteProfile(final Activity activity, final Profile profile) {
		// Only the positive button starts removal; any other button closes the dialog without a
		// request.
		showDeleteConfirmation(activity, which -> {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				uiActionListener.showModalSpinner();
				model.removeProfile(profile);
			}
		}, dialog -> {
			// Runs when the dialog appears, logging the screen view to both analytics and the app
			// logger.
			AnalyticsTracker.logScreenView("Delete Profile");

			AppLogger.getLog().handleEvent(new ViewedScreenEvent("Delete Profile"));
		}, profile.user_nick_name);
	}

	@Override
	public void onProfileRemoveSuccess(final int profileStatus) {
		// Data is refreshed before choosing a destination, so the next screen shows the list
		// without the removed profile.
		uiActionListener.hideModalSpinner();
		screenCallbacks.refreshData();
		// The only-admin check takes priority. For example, deleting the active profile while one
		// other non-admin profile remains goes to the profile menu, but if only the admin profile
		// remains it goes home. Deleting a non-active profile while others remain stays on the
		// current screen.
		if (model.isOnlyAdminProfile()) {
			screenCallbacks.showHomeScreen();
		} else if (profileStatus == ProfileDeleteModel.ACTIVE_PROFILE) {
			screenCallbacks.showProfileMenuScreen();
		}
	}

	@Override
	public void onProfileRemoveError(final Throwable throwable) {
		AppLogger.getLog().d("NET003DEBUG", "Error while deleting profile:", throwable);
		uiActionListener.hideModalSpinner();
		// A null error hides the spinner but reports nothing to the screen.
		if (throwable != null) {
			AppLogger.getLog().e(TAG, "Error while deleting profile: " + throwable);
			screenCallbacks.handleError("Error while deleting profile: " + throwable, throwable);
		}
	}

	private void showDeleteConfirmation(final Activity context, final Alert2.DialogButtonListener listener, final Alert2.AlertShowCallback callback, final String profileName) {
		ClientDictionary cd = ClientDictionary.getInstance();

		// Both title and message put the profile's nickname in place of {PROFILE_NICKNAME}.
		new AlertDialogFragment.AlertDialogBuilder()
			.title(cd.getStringReplaced(AppResources.Strings.remove_profile_alert_title,
				ImmutableMap.of("{PROFILE_NICKNAME}", profileName)))
			.message(cd.getStringReplaced(AppResources.Strings.remove_profile_alert_message, ImmutableMap.of("{PROFILE_NICKNAME}", profileName)))
			.positiveButtonText(AppResources.Strings.remove_forever_text)
			.negativeButtonText(AppResources.Strings.tv_delete_profile_alert_cancel)
			.zoomableButton(true)
			.buttonListener(listener)
			.onShowListener(callback)
			.show(context);
	}
}
