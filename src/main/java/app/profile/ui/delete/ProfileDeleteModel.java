/*
 * Removes a profile through ProfileManager and reports the outcome to a listener on the main
 * thread, telling it whether the removed profile was the active one. At most one removal
 * subscription is kept; a new request cancels the previous one.
 */
package app.profile.ui.delete;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import app.logging.AppLogger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import java.util.List;

public class ProfileDeleteModel {

	public ProfileDeleteResultListener presenter;
	public Subscription subscription;
	public static final int ACTIVE_PROFILE = 1;
	public static final int NON_ACTIVE_PROFILE = 2;

	public ProfileDeleteModel(final ProfileDeleteResultListener presenter) {
		this.presenter = presenter;
	}

	public boolean isOnlyAdminProfile() {
		final List<Profile> profiles = ProfileManager.getInstance().getLoadedProfiles();
		// True only when exactly one profile is loaded and its is_admin_profile string parses as
		// true. For example, a single profile holding "TRUE" gives true, while two profiles give
		// false. An empty list gives false, and get(0) is never reached because of the
		// short-circuit.
		return (profiles.size() == 1) && (Boolean.parseBoolean(profiles.get(0).is_admin_profile));
	}

	public void removeProfile(final Profile profile) {
		// Unsubscribing the previous request first means only the newest removal can call back
		// into the presenter.
		cancel();
		final ProfileManager profileManager = ProfileManager.getInstance();
		// Decided before the request starts, by comparing the active profile's ID with the one
		// being removed.
		final boolean isActiveProfile = profileManager.getActiveProfileId().equals(profile.profile_id);

		final int profileType = isActiveProfile ? ACTIVE_PROFILE : NON_ACTIVE_PROFILE;
		// Results are moved to the main thread so the listener can update views directly.
		subscription = profileManager.removeProfile(profile.profile_id)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action0() {
				@Override
				public void call() {
					presenter.onProfileRemoveSuccess(profileType);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					AppLogger.getLog().d("NET003DEBUG", "Delete Profile Model profile remove error: {}", throwable);
					presenter.onProfileRemoveError(throwable);
				}
			});
	}

	public void cancel() {
		// Calling this again, or after the request has finished, is harmless because RxJava treats
		// a repeated unsubscribe as a no-op.
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}

	public interface ProfileDeleteResultListener {
		void onProfileRemoveSuccess(final int profileStatus);

		void onProfileRemoveError(Throwable error);
	}
}
