package com.symerex.client.connect.core.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import app.platform.shared.modules.core.R;
import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.display.PrefOverrides;
import app.startup.sequence.CoreTask;
import app.alert.Alert2;
import app.alert.AlertDialogFragment;
import app.content.catalog.AppUtils;
import app.content.catalog.SharedPrefsManager;
import app.content.catalog.ViewAppUtilsKtKt;
import core.rx.ObservableValue;
import app.util.StringUtils;
import app.util.ThreadPools;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.profile.LocalProfileData;
import com.symerex.client.connect.core.profile.LocalProfiles;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.crashlytics.Crashlytics;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.AddProfilePostData;
import com.symerex.client.rest.data.ExtendedProperty;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.ProfileListResponse;
import com.symerex.client.util.CallAdapterUtilsKt;
import com.symerex.platform.core.dto.Setting;
import com.symerex.platform.core.dto.Settings;
import com.symerex.platform.core.rest.ProfileSettingsServiceV51Api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import org.json.JSONObject;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public class ProfileManager implements LifecycleObserver {

	public static final String TAG = ProfileManager.class.getSimpleName();

	public static final String EXT_STANDBY_TIMER = "standby_timer";
	public static final String EXT_HOME_INDICATOR = "home_indicator";
	public static final String EXT_IP = "ip";
	public static final String EXT_AD_ZONE = "ad_zone";
	public static final String EXT_REGION = "region";
	public static final String EXT_FIPS_CODE = "fips_code";
	public static final String EXT_ANTID = "access_network_type";
	public static final String BILLINGID_POSTFIX = "_user_id";
	public static final String SUSPENDED = "suspended";
	public final ClientConfig mClientConfig;
	public CoreAPI coreAPI;
	public ProfileSettingsServiceV51Api profileSettingsApi;
	public LoginController loginController;

	// In home state used while the in home override is enabled
	public static boolean sOverriddenInHomeState;

	/**
	 * Observable value object holding the state of profile selection. true - has
	 * been selected, false - not selected
	 */
	public ObservableValue<Boolean> mProfileSelectionStatusObservableValue = new ObservableValue<Boolean>(false);

	/**
	 * Holder for all profile info including active profile.
	 */
	public final AtomicReference<ProfilesInfo> mProfilesInfo = new AtomicReference<>(new ProfilesInfo());

	/**
	 * A PublishSubject does not replay, so a late subscriber sees only later changes, including
	 * the null sent on logout.
	 */
	public final PublishSubject<Profile> changedProfilePublisher = PublishSubject.create();

	/**
	 * This starts as true, so everyone counts as in home until a real status is published.
	 */
	public ObservableValue<Boolean> inHomeChangeObservableValue = new ObservableValue<Boolean>(true);

	/**
	 * Every network operation below subscribes on this single thread. Loads, switches, removals
	 * and settings calls therefore run one at a time in the order they are subscribed. Blocking on
	 * one of them from this same thread would never return.
	 */
	public final Scheduler serialOpScheduler = Schedulers.from(ThreadPools.newSingleThreadExecutor("Profile Manager Scheduler"));

	public boolean isInitialized = false;
	public boolean isOutOfHomeAlertVisible = false;

	/**
	 * Represents all {@link Profile profile} information.
	 */
	public final class ProfilesInfo {
		/**
		 * Object representing the "Active Profile".
		 */
		public Profile activeProfile;
		/**
		 * Response of the request that lists the profiles.
		 */
		public ProfileListResponse profileListResponse;

		/**
		 * The constructor is private, so only ProfileManager creates holders.
		 */
		private ProfilesInfo() {}
	}

	/**
	 * Constructor
	 * 
	 */
	public ProfileManager(final ClientConfig clientConfig) {
		// Remember the client config object for later use.
		this.mClientConfig = clientConfig;
	}

	/**
	 * @deprecated Use dependency injection instead.
	 */
	@Deprecated
	public static ProfileManager getInstance() {
		return AppManager.getDependencyProvider().provideProfileManager();
	}

	public void init(CoreAPI coreAPI, ProfileSettingsServiceV51Api profileSettingsApi, LoginController loginController) {
		// init may run once only. A second call fails hard instead of registering a second logout
		// listener.
		if (isInitialized) {
			throw new AssertionError("trying to initialize profile manager twice");
		}

		this.coreAPI = coreAPI;
		this.profileSettingsApi = profileSettingsApi;
		this.loginController = loginController;
		loginController.registerListener(new LoginListener() {
			@Override
			public void onLoggedOut() {
				AppLogger.getLog().i(TAG, "clearing loaded profiles");
				// getAndSet swaps in an empty holder and hands back the old active profile in one
				// step. That lets logActiveProfile see the old-to-null change.
				Profile profile = mProfilesInfo.getAndSet(new ProfilesInfo()).activeProfile;
				// Subscribers receive null to mean that no profile is active any more.
				changedProfilePublisher.onNext(null);
				logActiveProfile(profile, null);
			}
		});

		isInitialized = true;
	}

	/**
	 * This method is invoked to enforce setting the admin profile.
	 */
	public Single<Profile> setAdminProfileActiveSingle() {
		return setAdminProfileActiveSingle(false);
	}

	public Single<Profile> setAdminProfileActiveSingle(boolean ignoreAdminPasscode) {
		AppLogger.getLog().i(TAG, "setting admin profile active");
		// Get the list of profiles
		ProfileListResponse response = mProfilesInfo.get().profileListResponse;
		// This check runs when the method is called, not on subscribe. A missing list throws
		// straight to the caller instead of failing the Single.
		if (response == null || response.profiles.size() == 0) {
			throw new IllegalStateException("No profiles loaded");
		}

		// Find the admin profile and switch to it
		Profile admin = findAdminProfile(mProfilesInfo.get().profileListResponse);
		if (admin != null) {
			return switchActiveProfileSingle(admin.profile_id, ignoreAdminPasscode).subscribeOn(serialOpScheduler);
		}

		// Couldn't find an admin profile. Pick the first profile instead.
		return switchActiveProfileSingle(response.profiles.get(0).profile_id, ignoreAdminPasscode).subscribeOn(serialOpScheduler);
	}

	/**
	 * Determines if the EULA has been accepted for the currently active profile.
	 * 
	 * @return true if the end user licensing agreement has been accepted
	 */
	public boolean getActiveProfileEulaStatus() {
		Profile activeProfile = mProfilesInfo.get().activeProfile;
		return activeProfile != null && Boolean.parseBoolean(activeProfile.eula_accepted);
	}

	/**
	 * Get the profile that is currently active.
	 * 
	 * @return The currently active profile. NULL, if no active profile.
	 */
	@Nullable
	public Profile getActiveProfile() {
		Profile activeProfile = mProfilesInfo.get().activeProfile;
		// This returns a copy, so changes made by the caller never reach the stored profile.
		return activeProfile != null ? copyProfile(activeProfile) : null;
	}

	/**
	 * Gets the profile of the user with admin rights on this account.
	 * 
	 * @return the admin profile of this account.
	 */
	@Nullable
	public Profile getAdminProfile() {
		return copyProfile(findAdminProfile(mProfilesInfo.get().profileListResponse));
	}

	/**
	 * Gets the account ID of the active profile.
	 * 
	 * @return The account ID of the active profile.
	 */
	public String getActiveProfileAccountId() {
		Profile activeProfile = mProfilesInfo.get().activeProfile;
		return activeProfile != null ? activeProfile.account_id : "";
	}

	/**
	 * Gets the email address of the profile currently logged in
	 * 
	 * @return The string email of the profile currently logged in
	 */
	public String getActiveProfileEmail() {
		Profile activeProfile = mProfilesInfo.get().activeProfile;
		return activeProfile != null ? activeProfile.email : "";
	}

	/**
	 * Get the profile ID of the active profile.
	 * 
	 * @return The profile ID of the active profile, or an empty string.
	 */
	@NonNull
	public String getActiveProfileId() {
		Profile activeProfile = mProfilesInfo.get().activeProfile;
		return activeProfile != null ? activeProfile.profile_id : "";
	}

	public int getNumberOfRegisteredProfiles() {
		ProfileListResponse response = mProfilesInfo.get().profileListResponse;
		// Assumes profile_stat is present whenever a list response is stored.
		return response != null ? response.profile_stat.registered : 0;
	}

	public int getMaxNumberOfProfiles() {
		ProfileListResponse response = mProfilesInfo.get().profileListResponse;
		return response != null ? response.profile_stat.max : 0;
	}

	public int getNumberOfRemainingProfileSlots() {
		ProfileListResponse response = mProfilesInfo.get().profileListResponse;
		return response != null ? response.profile_stat.remaining : 0;
	}

	/**
	 * @param active
	 *            true - user has made a profile selection false - user has not
	 *            yet made a profile selection
	 */
	public void setProfileSelected(boolean active) {
		mProfileSelectionStatusObservableValue.set(active);
	}

	/**
	 * @return true - user still has to make a profile selection, false - no
	 *         profile selection needed
	 */
	public boolean isProfileSelectionNeeded() {
		int registeredProfiles = getNumberOfRegisteredProfiles();
		boolean result = false;
		// With no registered profiles, a selection is always needed whatever the selection flag
		// says.
		if (registeredProfiles == 0) {
			result = true;
		} else if (registeredProfiles >= 1) {
			Boolean selectionStatus = mProfileSelectionStatusObservableValue.get();
			result = !selectionStatus;
		}
		return result;
	}

	public Observable<Boolean> getProfileSelectionStatusObservable() {
		return mProfileSelectionStatusObservableValue.getObservable();
	}

	/**
	 * Updates the given profile and reloads the profiles afterwards.
	 */
	public Single<Profile> updateProfile(Profile profile) {
		// defer reads the active profile when the Single is subscribed on the serial thread, not
		// when updateProfile is called.
		return Single.defer(() -> {
			AppLogger.getLog().i(TAG, "Updating profile with id {}", profile.profile_id);
			Profile activeProfile = mProfilesInfo.get().activeProfile;
			if (activeProfile == null) {
				throw new IllegalArgumentException("No active profile");
			}
			// The first id is the acting (active) profile and the second is the profile being
			// changed.
			return coreAPI.updateProfile(loginController.getAuthController().getAccessTokenBearer(), activeProfile.profile_id, profile.profile_id, profile);
		}).flatMap(p -> loadProfilesCompletable().andThen(Single.just(p)))
				.onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(Profile.class))
				.subscribeOn(serialOpScheduler);
	}

	public Single<Profile> addProfile(AddProfilePostData profileInfo) {
		return Single.defer(() -> {
			AppLogger.getLog().i(TAG, "adding new profile");
			Profile activeProfile = mProfilesInfo.get().activeProfile;
			if (activeProfile == null) {
				throw new IllegalStateException("No active profile");
			}
			String token = loginController.getAuthController().getAccessTokenBearer();
			return coreAPI.addNewProfile(token, activeProfile.profile_id, profileInfo);
		}).flatMap(p -> loadProfilesCompletable().andThen(Single.just(p)))
				.onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(Profile.class))
				.subscribeOn(serialOpScheduler);
	}

	/**
	 * Loads the active profile and the list of profiles of its account.
	 */
	public Completable loadProfilesCompletable() {
		return loadProfilesCompletable(null);
	}

	public Completable loadProfilesCompletable(@Nullable String currentProfileId) {
		return Completable.fromEmitter(emitter -> {
			try {
				if (mProfilesInfo.get().activeProfile != null) {
					AppLogger.getLog().d(TAG, "current profile id " + mProfilesInfo.get().activeProfile.profile_id);
				}

				// getProfile(null) always returns null, because equalsIgnoreCase(null) is false.
				// Without an id, or when no list is cached yet, the current profile is fetched
				// from the server.
				Profile activeProfile = getProfile(currentProfileId);
				if (activeProfile == null) {
					activeProfile = CallAdapterUtilsKt.runBlocking(
							coreAPI.getCurrentProfile(loginController.getAuthController().getAccessTokenBearer()));
				}

				// Store the accepted eula status of the admin profile
				if (Boolean.parseBoolean(activeProfile.is_admin_profile)
						&& Boolean.parseBoolean(activeProfile.eula_accepted)) {
					// This only ever sets the EULA state to true. Nothing here clears it.
					SharedPrefsManager.getInstance().setEULAState(true);
				}

				// Fetch the list of profiles for the ID of the current profile
				ProfileListResponse profileListResponse = CallAdapterUtilsKt.runBlocking(
						coreAPI.getListOfProfiles(loginController.getAuthController().getAccessTokenBearer(),
								activeProfile.profile_id));

				ProfilesInfo newInfo = new ProfilesInfo();
				newInfo.activeProfile = activeProfile;
				newInfo.profileListResponse = profileListResponse;
				// The active profile and the list are replaced together as one holder, so readers
				// never see one without the other.
				mProfilesInfo.set(newInfo);
				// A null old profile forces the analytics and logging identity to be refreshed on
				// every load.
				logActiveProfile(null, activeProfile);

				// save external user id
				loginController.getAuthController().saveBillingId(getExternalUserId());

				// Save the currently active profile locally
				setLastLoggedInProfile();

				// Update in home status
				if (isInHomeCheckEnabled()) {
					// The in-home value is only refreshed while the in-home check is enabled.
					// Otherwise it keeps its last value.
					inHomeChangeObservableValue.set(isUserInHome());
				}

				changedProfilePublisher.onNext(activeProfile);

                // The load still completes after this alert is shown. Dismissing the alert
                // requests that the app close.
                if(!FeatureFlags.getEnableOutOfHome() && !ProfileManager.getInstance().isUserInHome()) {
                    showNoOutOfHomeRightAlert();
                }

				emitter.onCompleted();
			} catch (InterruptedException|ExecutionException e) {
				// The cause of the blocking call's wrapper exception is forwarded, not the wrapper
				// itself.
				emitter.onError(e.getCause());
			}
		}).subscribeOn(serialOpScheduler);
	}

	public int getProfileCount() {
		ProfileListResponse response = mProfilesInfo.get().profileListResponse;
		return response != null ? response.profiles.size() : 0;
	}

	/**
	 * Gets the profile information for the given profile ID.
	 * 
	 * @param profileId
	 *            The profile ID to fetch.
	 * 
	 * @return The profile information if found. NULL, otherwise.
	 */
	@Nullable
	public Profile getProfile(String profileId) {
		ProfileListResponse response = mProfilesInfo.get().profileListResponse;
		if (response != null) {
			for (Profile profile : response.profiles) {
				// Ids are matched here without regard to case.
				if (profile.profile_id.equalsIgnoreCase(profileId)) {
					return copyProfile(profile);
				}
			}
		}

		return null;
	}

	/**
	 * Get the profile information for all of the loaded profiles. Profiles are
	 * loaded after sign in.
	 * 
	 * @return The list of loaded profile information.
	 */
	public List<Profile> getLoadedProfiles() {
		ProfileListResponse response = mProfilesInfo.get().profileListResponse;
		List<Profile> profiles = response != null ? response.profiles : null;
		// A null list and an empty list both give an empty list, which callers cannot add to.
		if (StringUtils.isEmpty(profiles)) {
			return Collections.emptyList();
		}

		List<Profile> clones = new ArrayList<>(profiles.size());
		for (Profile profile : profiles) {
			clones.add(copyProfile(profile));
		}

		return clones;
	}

	/**
	 * This method should be called to remove a profile from a profile list.
	 * 
	 */
	public Completable removeProfile(String profileId) {
		return Completable.defer(() -> {
			AppLogger.getLog().i(TAG, "removing profile with id {}", profileId);
			ProfilesInfo info = mProfilesInfo.get();

			// Unlike setAdminProfileActiveSingle, this check runs on subscribe, so the error
			// reaches the Completable.
			if (info.activeProfile == null || info.profileListResponse == null) {
				throw new IllegalStateException("No active profile");
			}

			// Can't delete the admin profile.
			for (Profile p : info.profileListResponse.profiles) {
				if (profileId.equalsIgnoreCase(p.profile_id)) {
					if (Boolean.parseBoolean(p.is_admin_profile)) {
						throw new IllegalArgumentException("You cannot remove the admin profile");
					}
					break;
				}
			}

			// Removing the active non-admin profile first switches to the admin profile, so the
			// delete is sent as a different profile.
			boolean switchToAdminProfile = profileId.equals(getActiveProfileId())
					&& !Boolean.parseBoolean(getActiveProfile().is_admin_profile);
			return (switchToAdminProfile ? setAdminProfileActiveSingle().toCompletable() : Completable.complete())
					.andThen(Completable.defer(() -> coreAPI.deleteProfile(loginController.getAuthController().getAccessTokenBearer(), getActiveProfile().profile_id, profileId)))
					.andThen(loadProfilesCompletable());
		}).onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable()).subscribeOn(serialOpScheduler);
	}

	/**
	 * This is used to switch the active profile to a new or existing profile.
	 * 
	 * @param newProfileId
	 *            The ID of the profile that should become active or set as the
	 *            primary profile.
	 * 
	 * @return A single emitting the active profile after the switch.
	 */
	public Single<Profile> switchActiveProfileSingle(String newProfileId) {
		return switchActiveProfileSingle(newProfileId, false);
	}

	public Single<Profile> switchActiveProfileSingle(String newProfileId, boolean ignoreAdminPasscode) {
		return Single.defer(() -> {
			Profile oldActiveProfile = mProfilesInfo.get().activeProfile;
			if (oldActiveProfile == null) {
				throw new IllegalStateException("No active profile");
			}
			final ProfilesInfo info = mProfilesInfo.get();
			AppLogger.getLog().i(TAG, "Switch active profile from {} to {}", oldActiveProfile.profile_id, newProfileId);
			
			// Determine if we're already the "active profile" and which profile to swap to (if any)
			if (oldActiveProfile.profile_id.equalsIgnoreCase(newProfileId) || info.profileListResponse == null) {
				return Single.just(copyProfile(oldActiveProfile));
			}
			Profile newProfile = null;
			for (Profile profile : info.profileListResponse.profiles) {
				if (profile.profile_id.equals(newProfileId)) {
					newProfile = profile;
					break;
				}
			}
			// An unknown id does not raise an error. The caller gets the unchanged current profile
			// back.
			if (newProfile == null) {
				// Not in the list of profiles returned for the current user
				return Single.just(copyProfile(oldActiveProfile));
			}
			
            // Try to switch active profiles.
			return loginController.switchActiveProfile(newProfileId, ignoreAdminPasscode).observeOn(serialOpScheduler).map(status -> {
				if (status != LoginStatus.LoggedIn) {
					throw new IllegalStateException("Could not switch profiles");
				}

				Profile activeProfile = getActiveProfile();
				if (activeProfile == null) {
					throw new IllegalStateException("Could not switch profiles");
				}

				//  Publish Events....
				logActiveProfile(oldActiveProfile, activeProfile);
				changedProfilePublisher.onNext(activeProfile);
                return activeProfile;
			});
		}).subscribeOn(serialOpScheduler);
	}

	/**
	 * Return the full list of regions associated with the current profile. This
	 * includes default regions set in the clientconfig.
	 *
	 * @return List<String> - full list of regions
	 */
	private List<String> getListOfUserRegions() {
		List<String> myRegions = new ArrayList<String>();

		// Default regions come first and the profile region is appended. For example, defaults
		// "a,b" with region "c" give [a, b, c]. Duplicates are kept.
		String defaultRegions = mClientConfig.getString("default_regions");
		if (StringUtils.isValid(defaultRegions)) {
			myRegions.addAll(StringUtils.csvToList(defaultRegions));
		}

		String mainRegion = getActiveProfileRegion();
		if (StringUtils.isValid(mainRegion)) {
			myRegions.add(mainRegion);
		}

		return myRegions;
	}

	/**
	 * Get the sorted list of full region names.
	 * 
	 * @return A sorted string list of full region names.
	 */
	public String getSortedUserRegion() {
		return StringUtils.listToSortedCSV(getListOfUserRegions());
	}

	/**
	 * Get the full region names CSV (Comma Separated Values).
	 * 
	 * @return A string of region names separated by commas.
	 */
	public String getUserRegions() {
		return StringUtils.listToCSV(getListOfUserRegions());
	}

	/**
	 * The DMA of the user: the region of the active profile, or the default
	 * regions of the client config if there is none.
	 * 
	 * @return The user DMA.
	 */
	private String getUserDMA() {
		String region = getActiveProfileRegion();
		if (!StringUtils.isValid(region)) {
			// Without a profile region, the raw default_regions string is returned as it is, even
			// if it is empty.
			return mClientConfig.getString("default_regions");
		} else {
			return region;
		}
	}

	/**
	 * Gets the Postal Code stored for the active profile.
	 * 
	 * @return The postal code (String).
	 */
	public String getAddressPostalCode() {
		String targetRegion = ((PrefOverrides.BlackoutOverrides) null).getPostalCode();
		if (StringUtils.isValid(targetRegion)) {
			if (mProfilesInfo.get().activeProfile == null) {
				targetRegion = "";
			}
			AppLogger.getLog().v(TAG, "postal code from EasterEgg: {}", targetRegion);
		} else {
			Profile profile = mProfilesInfo.get().activeProfile;
			targetRegion = profile != null ? profile.address_postal_code : "";
		}
		return targetRegion;
	}

	/**
	 * Whether the user is considered to be in home.
	 */
	public boolean isUserInHome() {
		// Precedence is: check disabled, then the manual override, then dynamic detection, then
		// the profile's home indicator.
		if (!isInHomeCheckEnabled()) {
			// In home check is disabled, thereby treating everyone as home users.
			return true;
		} else {
			// Check if the user has entered the easter egg to set the "in home" state manually
			Boolean easterEggInHomeOverride = PrefOverrides.InHomeOverrides.overrideEnabled();
			if (Boolean.TRUE.equals(easterEggInHomeOverride)) {
				// This value only changes through publishInHomeStateChangeWithOverride with
				// override set to true.
				return sOverriddenInHomeState;
			} else {
				if (AppManager.getDependencyProvider().provideIpLocationManager().isDynamicLocationDetectionEnabled()) {
					// leverage dynamic out of home detection if it's available, otherwise default to true so we don't block anyone inadvertently...
					return inHomeChangeObservableValue != null ? inHomeChangeObservableValue.get() : true;
				} else {
					// Not a dynamic detection app, so check the home indicator of the active profile
					if (mProfilesInfo.get().activeProfile != null) {
						// Only "yes", in any case, counts as in home. A missing property gives ""
						// and so counts as out of home.
						return "yes".equalsIgnoreCase(getExtendedProperty(EXT_HOME_INDICATOR));
					} else {
						// In the absence of any method to determine network status, err on
						// the side of the subscriber and treat them as if they are in home
						return true;
					}
				}
			}
		}
	}

	/**
	 * @return the external IP address of the active profile.
	 */
	public String getExtIp() {
		return getExtendedProperty(EXT_IP);
	}

	/**
	 * Gets the name value pair from the extended properties of the current
	 * profile.
	 * 
	 * @param name
	 *            The name of the extended property.
	 * 
	 * @return Empty string, if not found.
	 * 
	 */
	@NonNull
	public String getExtendedProperty(@NonNull String name) {
		String value = "";
		Profile profile = mProfilesInfo.get().activeProfile;
		if (profile != null) {
			// The first property with a matching name wins. A null value on that property gives
			// "".
			for (ExtendedProperty ep : profile.extended_property) {
				if (name.equals(ep.name)) {
					value = ep.value != null ? ep.value : value;
					break;
				}
			}
		}
		return value;
	}

	public Observable<Boolean> getInHomeStatusChangedPublisher() {
		return inHomeChangeObservableValue.getObservable();
	}

	/**
	 * Gets the region of the active profile
	 * 
	 * @return (String) the region active to this profile
	 */
	public String getActiveProfileRegion() {
		// Easter EGG functionality
		String targetRegion = PrefOverrides.CarrierOverrides.getUserRegion();
		if (StringUtils.isValid(targetRegion)) {
			// An override region is blanked while signed out, so no region is reported without an
			// active profile.
			if (mProfilesInfo.get().activeProfile == null) {
				targetRegion = "";
			}
			AppLogger.getLog().v(TAG, "region from EasterEgg: {}", targetRegion);
		} else {
			targetRegion = getExtendedProperty(EXT_REGION);
			AppLogger.getLog().v(TAG, "region from active profile : {}", targetRegion);
		}
		return targetRegion;
	}

	/**
	 * Mark the currently logged in profile as the active local profile.
	 */
	public static void setLastLoggedInProfile() {
		String accountKey = null;
		String profileKey = null;
		LocalProfileData newProfile = null;

		ProfileManager pm = AppManager.getDependencyProvider().provideProfileManager();

		accountKey = pm.getActiveProfileAccountId();
		profileKey = pm.getActiveProfileId();

		String regions = pm.getUserRegions();
		LocalProfiles localProfiles = SharedPrefsManager.getInstance().getLocalProfiles();
		// The loop marks entries before the match as inactive and stops at the match. Entries
		// after the match keep their flag.
		if (localProfiles != null) {
			// Search the existing profiles looking for the one we need.
			// Clear the flag in all of the ones before it.
			for (LocalProfileData localProfile : localProfiles.local_profiles) {
				if (localProfile.profile_id.equalsIgnoreCase(profileKey)) {
					newProfile = localProfile;
					break;
				}

				localProfile.is_active_profile = false;
			}
		} else {
			// There is no saved profile data, so we need to set up the
			// object from scratch.
			localProfiles = new LocalProfiles();
		}

		if (newProfile == null) {
			// No entry exists for this profile yet, so create one and append it to the list.
			newProfile = new LocalProfileData();
			localProfiles.local_profiles.add(newProfile);
		}

		// Update the fields.
		newProfile.account_id = accountKey;
		newProfile.profile_id = profileKey;
		newProfile.user_regions = regions;
		newProfile.is_active_profile = true;

		// Save the local profiles.
		SharedPrefsManager.getInstance().setLocalProfiles(localProfiles);
	}

	public void clearLastLoggedInProfile() {
		LocalProfiles localProfiles = SharedPrefsManager.getInstance().getLocalProfiles();
		if (localProfiles == null) {
			localProfiles = new LocalProfiles();
		}

		// Mark all active profiles as inactive
		for (LocalProfileData localProfile : localProfiles.local_profiles) {
			if (localProfile.is_active_profile) {
				localProfile.is_active_profile = false;
			}
		}

		// Save the local profiles.
		SharedPrefsManager.getInstance().setLocalProfiles(localProfiles);
	}

	public void clearLoadedProfiles() {
		AppLogger.getLog().i(TAG, "clearLoadedProfiles");
		Profile profile = mProfilesInfo.getAndSet(new ProfilesInfo()).activeProfile;
		changedProfilePublisher.onNext(null);
		logActiveProfile(profile, null);
	}

	/**
	 * Returns the most recently logged in user profile. If none exists, or the
	 * ID is no longer in use, returns an empty string.
	 * 
	 * @return String containing the profile ID the client should log in with on
	 *         a login.
	 */
	@NonNull
	public String getLastActiveProfileId() {
		List<Profile> loadedProfiles = getLoadedProfiles();
		LocalProfiles localProfiles = SharedPrefsManager.getInstance().getLocalProfiles();
		// Without stored local profiles there is nothing to resume, so an empty id is returned.
		if (localProfiles == null || localProfiles.local_profiles.size() <= 0) {
			return "";
		}

		for (LocalProfileData localProfile : localProfiles.local_profiles) {
			if (localProfile.is_active_profile) {
				// When no profiles are loaded yet, the stored id is returned without checking that
				// it still exists.
				if (StringUtils.isEmpty(loadedProfiles)) {
					return localProfile.profile_id;
				}

				// Check to ensure that the profile is still in the list.
				// Required, if the profile was deleted.
				for (Profile loadedProfile : loadedProfiles) {
					if (localProfile.profile_id.equalsIgnoreCase(loadedProfile.profile_id)) {
						return localProfile.profile_id;
					}
				}

				// Only the first entry flagged active is considered. If its id is no longer
				// loaded, the result is "".
				return "";
			}
		}

		return "";
	}

	/**
	 * Fetches the users billing id.
	 *
	 * @return The user id, or an empty string if not found
	 */
	private String getExternalUserId() {
		ProfilesInfo currentProfile = mProfilesInfo.get();
		// The property key is the carrier followed by "_user_id". For example, carrier "abc" looks
		// up "abc_user_id".
		return currentProfile != null && currentProfile.activeProfile != null ? getExtendedProperty(currentProfile.activeProfile.carrier + BILLINGID_POSTFIX) : "";
	}

	/**
	 * Is account suspended boolean.
	 *
	 * @return the boolean
	 */
	public boolean isAccountSuspended() {
		Profile profile = mProfilesInfo.get().activeProfile;
		// Assumes the active profile always carries an account.
		return profile != null ? SUSPENDED.equalsIgnoreCase(profile.account.status) : false;
	}

	public boolean isInHomeCheckEnabled() {
		// A non-null override wins over the feature flag. Null means no override is set.
		Boolean override = PrefOverrides.InHomeOverrides.isInHomeCheckEnabled();
		if (override != null) {
			return override;
		} else {
			return FeatureFlags.getEnableInHomeCheck();
		}
	}

	public boolean isParentalControlsEnabled() {
		Profile profile = mProfilesInfo.get().activeProfile;
		// Parental controls count as enabled only when both the control flag and the PIN flag are
		// set.
		return profile != null ? profile.account.parental_control_enabled && profile.account.pin_enabled : false;
	}

	public Observable<Profile> getProfileChangedObservable() {
		// A slow subscriber receives only the latest profile change, not every one.
		return changedProfilePublisher.onBackpressureLatest();
	}

	public void showNoOutOfHomeRightAlert() {
		// The flag stops a second alert from stacking on one that is already visible. It is set on
		// show and cleared on dismiss.
		if (!isOutOfHomeAlertVisible) {
            Alert2.resetDialog();
			new AlertDialogFragment.AlertDialogBuilder()
					.title(R.string.no_out_of_home_login_rights_title)
					.message(R.string.no_out_of_home_login_rights)
					.zoomableButton(true)
					.onShowListener(dialog -> isOutOfHomeAlertVisible = true)
					.onDismissListener(dialog ->
					{
						isOutOfHomeAlertVisible = false;
						AppUtils.sendRequestCloseApp();
					})
					.show();
		}

	}

	@SuppressLint("MissingPermission")
	private void logActiveProfile(@Nullable Profile old, @Nullable Profile active) {
		// This only runs when the profile id changes or either side is null, so switching to the
		// same profile does not re-tag analytics.
		if (old == null || active == null || !old.profile_id.equalsIgnoreCase(active.profile_id)) {
			String userDma = getUserDMA();
			AppLogger.getLog().d(TAG, "Region on active profile: {}", userDma);
			AnalyticsTracker.setDMAInfo(userDma);
			AppLogger.getLog().getEventContext().userInfo.UserDMA = userDma;

			String userId = getExternalUserId();
			if (StringUtils.isValid(userId)) {
				AppLogger.getLog().updateExternalUserId(userId);
			}

			if (active != null) {
				AnalyticsTracker.setProfileID(active.profile_id);
				AnalyticsTracker.setAccountID(active.account_id);
				AnalyticsTracker.setInHomeInfo(isUserInHome() ? "Yes" : "No");
				Crashlytics.setString("account_id", active.account_id);
				Crashlytics.setUserIdentifier(active.profile_id);
				Crashlytics.setString("profile_id", active.profile_id);
				MobiRestConnector.setLoggingHeader("x-symerex-profile-id", active.profile_id);
				AppLogger.getLog().getEventContext().setProfileInfo(userId, active.profile_id, active.user_nick_name, active.account_id);
				AppLogger.getLog().getEventContext().userInfo.UserInHome = isUserInHome() ? "yes" : "no";

			} else {
				AnalyticsTracker.setProfileID("anonymous");
				AnalyticsTracker.setAccountID("anonymous");
				AnalyticsTracker.setInHomeInfo("");
				Crashlytics.setString("account_id", "anonymous");
				Crashlytics.setUserIdentifier("anonymous");
				Crashlytics.setString("profile_id", "anonymous");
				// A null value is used for the header while no profile is active.
				MobiRestConnector.setLoggingHeader("x-symerex-profile-id", null);
				AppLogger.getLog().getEventContext().setProfileInfo("", "anonymous", "anonymous", "anonymous");
				AppLogger.getLog().getEventContext().userInfo.UserInHome = "";
			}
		}
	}

	public Single<String> getStringProfileSetting(String key) {
		return Single.<String>defer(() -> {
			AppLogger.getLog().i(TAG, "getting profile setting for key {}", key);
			Profile activeProfile = mProfilesInfo.get().activeProfile;
			if (activeProfile == null) {
				throw new IllegalStateException("No active profile set");
			}
			// Settings are read under the active profile's id.
			String accountId = activeProfile.profile_id;

			Observable<Settings> settingsRequest = profileSettingsApi.getProfileSettings(accountId,
					loginController.getAuthController().getAccessTokenBearer(), key);

			return settingsRequest.toSingle().map(response -> {
				for (Setting setting : response.getSettings()) {
					if (setting.getName().equals(key)) {
						try {
							// Setting values are Base64 text holding UTF-8 bytes. A value that
							// cannot be decoded is skipped, and null is emitted if no setting
							// matches the key.
							byte[] bytes = Base64.decode(setting.getValue(), Base64.DEFAULT);
							return new String(bytes, "UTF-8");
						} catch (IllegalArgumentException|UnsupportedEncodingException e) {
							continue;
						}
					}
				}

				return null;
			});
		}).onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(String.class))
				.subscribeOn(serialOpScheduler);
	}

	public Completable setProfileSetting(String key, JSONObject value) {
		return setProfileSetting(key, value.toString());
	}

	public Completable setProfileSetting(String key, String value) {
		return setProfileSettings(Collections.singletonMap(key, value));
	}

	public Completable setProfileSettings(Map<String, Object> values) {
		// An empty map completes at once, with no request and no active-profile check.
		if (values.size() == 0) {
			return Completable.complete();
		}

		// The copy is taken at call time, so later changes to the caller's map do not change what
		// is sent.
		Map<String,Object> valuesCopy = new HashMap<>(values);

		return Completable.defer(() -> {
			AppLogger.getLog().i(TAG, "updating profile settings: {}", values);
			Profile activeProfile = mProfilesInfo.get().activeProfile;
			if (activeProfile == null) {
				throw new IllegalStateException("No active profile set");
			}
			String accountId = activeProfile.profile_id;

			Settings body = new Settings();
			for (Map.Entry<String,Object> entry : valuesCopy.entrySet()) {
				// One value of another type fails the whole call, and nothing is posted.
				if (!(entry.getValue() instanceof String) && !(entry.getValue() instanceof JSONObject)) {
					throw new IllegalArgumentException("Value " + entry.getValue() + " must be either String or JSONObject");
				}

				// On Android, getBytes() uses UTF-8, which matches the UTF-8 decoding in
				// getStringProfileSetting.
				byte[] encoded = Base64.encode(entry.getValue().toString().getBytes(), Base64.DEFAULT);
				body.addSettingsItem(new Setting().name(entry.getKey()).value(encoded));
			}

			return profileSettingsApi.postProfileSettings(accountId,
					loginController.getAuthController().getAccessTokenBearer(), body).toCompletable();
		}).onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
				.subscribeOn(serialOpScheduler);
	}

	public void publishInHomeStateChange(boolean inHome) {
		publishInHomeStateChange(inHome, false);
	}

	public void publishInHomeStateChangeWithOverride(boolean inHome, boolean override) {
		publishInHomeStateChange(inHome, override);
	}

	private void publishInHomeStateChange(boolean inHome, boolean override) {
		// The override value is stored for isUserInHome to return while the manual override is on.
		if (override) {
			sOverriddenInHomeState = inHome;
		}
		inHomeChangeObservableValue.set(inHome);
	}

	@Nullable
	private Profile findAdminProfile(@Nullable ProfileListResponse profileListResponse) {
		if (profileListResponse != null) {
			for (Profile profile : profileListResponse.profiles) {
				if (Boolean.parseBoolean(profile.is_admin_profile)) {
					return profile;
				}
			}
		}
		return null;
	}

	@Nullable
	private Profile copyProfile(@Nullable Profile profile) {
		return profile != null ? new Profile(profile) : null;
	}

	public static class InitAndFetchProfilesTask extends CoreTask {

        public final ProfileManager mProfileManager;
        public final String mSwitchedToProfileId;

		public InitAndFetchProfilesTask(ProfileManager profileManager, Context context, @Nullable String switchedToProfileId) {
			super(context);
			this.mProfileManager = profileManager;
			this.mSwitchedToProfileId = switchedToProfileId;
		}

		@Override
		public void execute() {
			final Context context = this.getContext();
			
			MobiRestConnector connector = AppManager.getModels().getSecureRestConnectorWithRetries();
			ProfileSettingsServiceV51Api profileSettings = connector.getNewService(context, ProfileSettingsServiceV51Api.class);
			// init throws if called twice, so the flag is checked here before the task may run it
			// again.
			if (!mProfileManager.isInitialized) {
				mProfileManager.init(connector.getCoreServices(context), profileSettings, AppManager.getDependencyProvider().provideLoginController());
			}

			try {
				AppLogger.getLog().d(TAG, "InitAndFetchProfilesTask: loading profiles");
				// This blocks until the load finishes on serialOpScheduler. That only works
				// because execute() runs on a different thread from that single-thread scheduler.
				CallAdapterUtilsKt.runBlocking(mProfileManager.loadProfilesCompletable(mSwitchedToProfileId));
				// When out-of-home use is disabled and the user is out of home, the task is never
				// completed. The load above has already shown the alert, and dismissing it
				// requests that the app close.
				if (FeatureFlags.getEnableOutOfHome() || mProfileManager.isUserInHome()) {
					taskComplete(); // Complete task.
				}
			} catch (InterruptedException|ExecutionException e) {
				ViewAppUtilsKtKt.logError(e.getCause(), TAG, "loadProfiles");
				this.taskError(e.getCause());
			}
		}

		@Override
		public boolean isCompleted() {
			return false;
		}
	}
}
