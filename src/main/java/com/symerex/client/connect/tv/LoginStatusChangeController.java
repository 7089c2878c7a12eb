/*
 * Turns login and logout events from the LoginController into profile selection, splash screen
 * changes, emergency alert listening and periodic purchase refresh. start() registers
 * loginListener, subscribes to profile changes and replays the current login status at once;
 * stop() undoes the registration, the alerts and the subscription. On login, a user with several
 * registered profiles who was never prompted gets a LoginProfileSelectionFragment, and
 * selectProfile() runs from its callback; otherwise selectProfile() runs at once.
 * profileSelectionState is shared by these paths and reset by signOut().
 */
package com.symerex.client.connect.tv;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.FireTVDependencyUtils;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.vending.VendingManager;

import app.core.ProviderFacade;
import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.playback.TvControllerFragment;
import eas.alert.EasAlertListener;
import app.menu.BaseUiFragment;
import app.menu.UIFragmentInterface;
import app.profile.menu.DefaultProfileMenuFragment;
import app.profile.menu.LoginProfileSelectionFragment;
import app.tv.playback.BackgroundPlaybackFragment;
import app.util.StringUtils;

import org.json.JSONException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginStatusChangeController
{
    /**
     * Milliseconds the "who is watching" voice announcement waits after the selection fragment is
     * pushed.
     */
    public static final int VOICEOVER_DELAY_MS = 5000;
    public static final String LOG_TAG = "LoginStatusChangeController";

    public enum ProfileSelectionState
    {
        userWasNeverPromptedToSelectAProfile,
        userIsBeingPromptedToSelectAProfile,
        userHasSelectedAProfile
    }

    /**
     * Moves from never prompted to being prompted in promptProfileSelection(), then to has
     * selected in selectProfile(); signOut() sets it back so the next login can prompt again.
     */
    public ProfileSelectionState profileSelectionState = ProfileSelectionState.userWasNeverPromptedToSelectAProfile;

    public final UIFragmentInterface fragmentNavigator;
    public final BackgroundPlaybackFragment splashController;
    public final ProfileManager profileManager;
    public EasAlertListener alertsController;
    public final LoginController loginController;
    public Activity activity;
    public TvControllerFragment playbackModel;
    public final PlaybackScreen playbackHost;

    /**
     * onLoggedIn resolves the profile before broadcasting app capabilities to Fire TV; onLoggedOut
     * delegates all teardown to signOut().
     */
    public final LoginListener loginListener = new LoginListener()
    {
        @Override
        public void onLoggedIn()
        {
            AppLogger.getLog().d(LOG_TAG, "logged in");
            resolveProfileSelection();
            FireTVDependencyUtils.broadcastAppCapabilitiesOnFireTV(activity.getApplicationContext());
        }

        @Override
        public void onLoggedOut()
        {
            AppLogger.getLog().d(LOG_TAG, "logged out");
            signOut();
        }
    };

    /**
     * Holds at most one live profile-change subscription: observeProfileChanges() replaces it,
     * signOut() and stop() unsubscribe and clear it.
     */
    public Subscription profileSubscription;
    public final ProfileSelectedListener profileSelectedListener;

    public LoginStatusChangeController(Activity activity, TvControllerFragment playbackModel, UIFragmentInterface fragmentNavigator, PlaybackScreen playbackHost, BackgroundPlaybackFragment splashController, ProfileManager profileManager, ProfileSelectedListener profileSelectedListener, LoginController loginController)
    {
        this.activity = activity;
        this.playbackModel = playbackModel;
        this.fragmentNavigator = fragmentNavigator;
        this.playbackHost = playbackHost;
        this.splashController = splashController;
        this.profileManager = profileManager;

        if (this.profileSelectionState != ProfileSelectionState.userHasSelectedAProfile)
        {
            this.profileSelectionState = ProfileSelectionState.userWasNeverPromptedToSelectAProfile;
        }
        else if (!isProfileFragmentShown())
        {
            this.profileSelectionState = ProfileSelectionState.userHasSelectedAProfile;
        }

        this.profileSelectedListener = profileSelectedListener;
        this.loginController = loginController;
    }

    /**
     * Stops any earlier listener first, so only one EasAlertListener runs at a time. The new
     * controller starts listening only when the profile's "fips_code" extended property is valid;
     * otherwise it stays idle but non-null, so stopAlerts() still calls stopListeningForAlerts on
     * it.
     */
    private void startAlerts()
    {
        stopAlerts();

        alertsController = new EasAlertListener(activity.getApplicationContext(), fragmentNavigator, playbackHost, profileManager);
        String fipsCode = profileManager.getExtendedProperty("fips_code");

        if (StringUtils.isValid(fipsCode))
        {
            alertsController.startListeningForAlerts(fipsCode);
        }
    }

    /**
     * Reads purchase_refresh_policy.duration from the client config. A missing object or key
     * throws JSONException and leaves 0, so no refresh starts. A duration of 600000 would be
     * passed as 600000 ms to startPeriodicRefresh.
     */
    private void startVendingRefresh()
    {
        int vendingRefreshMs = 0;

        try
        {
            vendingRefreshMs = ProviderFacade.getClientConfig().getJSONObject("purchase_refresh_policy").getInt("duration");
        }
        catch (JSONException jsonError)
        {
            // No refresh policy configured; periodic refresh stays off
        }

        if (vendingRefreshMs > 0)
        {
            VendingManager.getInstance().startPeriodicRefresh(vendingRefreshMs, (purchaseRefreshSucceeded) -> {
                if (purchaseRefreshSucceeded)
                {
                    AppLogger.getLog().d(LOG_TAG, "Vending refresh timer onVendingRefreshDone");

                    Context applicationContext = activity.getApplicationContext();
                    ContentData lastPlayed = playbackModel.getLastPlayedContentData();
                    int currentPlaybackState = getPlaybackState();

                    // The playing and null checks come first, so isPurchasedOrShowError is
                    // evaluated only while something is playing. Content that is no longer
                    // purchased ends the session as a system interrupt and covers it with the
                    // splash screen.
                    if (currentPlaybackState == PlaybackStateCompat.STATE_PLAYING &&
                            lastPlayed != null && !BaseHelper.isPurchasedOrShowError(lastPlayed, applicationContext))
                    {
                        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.SYSTEM_INTERRUPT,
                                "subscription_changed");

                        splashController.showSplashScreen();
                    }
                }
            });
        }
    }

    private void stopAlerts()
    {
        if (alertsController != null)
        {
            alertsController.stopListeningForAlerts();
            alertsController = null;
        }
    }

    /**
     * Prompts only for the first login with more than one registered profile. The callback ignores
     * which profile was chosen and calls selectProfile(). With zero or one profile, or after an
     * earlier prompt, selection happens directly, unless the selection fragment is still on
     * screen; its callback then finishes the job. The profile subscription is always renewed.
     */
    private void resolveProfileSelection()
    {
        if (profileSelectionState == ProfileSelectionState.userWasNeverPromptedToSelectAProfile &&
                profileManager.getNumberOfRegisteredProfiles() > 1)
        {
            promptProfileSelection((profile) -> selectProfile());
        }
        else if (!isProfileFragmentShown())
        {
            selectProfile();
        }

        observeProfileChanges();
    }

    /**
     * A logout raised while profiles are being switched is ignored, so a switch does not tear the
     * session down. Otherwise the subscription, UI stack, last played content, alerts, vending
     * refresh and selected flag are all reset, and the splash screen is shown.
     */
    private void signOut()
    {
        if (loginController.getSwitchingProfiles())
        {
            return;
        }

        profileSelectionState = ProfileSelectionState.userWasNeverPromptedToSelectAProfile;

        if (profileSubscription != null)
        {
            profileSubscription.unsubscribe();
            profileSubscription = null;
        }

        fragmentNavigator.popToFirstFragmentAndHideUI();

        UserExperienceModel userModel = playbackModel.userExperienceModel;

        if (userModel != null)
        {
            userModel.setLastPlayedContentData(null);
        }

        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER, "signed_out");
        splashController.showSplashScreen();
        stopAlerts();
        VendingManager.getInstance().stopPeriodicRefresh();
        profileManager.setProfileSelected(false);
    }

    /**
     * Returns STATE_STOPPED when there is no media session token, when the controller reports no
     * state, or when it throws RemoteException. A new MediaControllerCompat is built on each call.
     */
    private int getPlaybackState()
    {
        int playbackState = PlaybackStateCompat.STATE_STOPPED;
        MediaSessionCompat.Token mediaSessionToken = MediaSessionManager.getInstance().getMediaSessionToken();

        if (mediaSessionToken != null)
        {
            try
            {
                MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(activity.getApplicationContext(), mediaSessionToken);
                PlaybackStateCompat playbackStateCompat = mediaControllerCompat.getPlaybackState();

                if (playbackStateCompat != null)
                {
                    playbackState = playbackStateCompat.getState();
                }
            }
            catch (RemoteException remoteError)
            {
                // Ignore. Assume state was stopped.
            }
        }

        return playbackState;
    }

    /**
     * True only when the current UI fragment is the login profile selection screen.
     */
    private boolean isProfileFragmentShown()
    {
        return fragmentNavigator.getUIFragment() != null &&
                fragmentNavigator.getUIFragment() instanceof LoginProfileSelectionFragment;
    }

    /**
     * Marks the state and notifies the listener before starting the vending refresh and alerts.
     * The splash screen is hidden only when the user is not out of home; otherwise it stays up.
     */
    private void selectProfile()
    {
        profileSelectionState = ProfileSelectionState.userHasSelectedAProfile;
        profileSelectedListener.onProfileSelected();
        profileManager.setProfileSelected(true);
        startVendingRefresh();
        startAlerts();

        if (!AppUtils.isUserOutOfHome())
        {
            splashController.hideSplashScreen();
        }
    }

    /**
     * lastProfile starts as the active profile at subscription time, so only a later change to a
     * different profile_id resets the experience model. Null emissions are skipped.
     */
    private void observeProfileChanges()
    {
        if (profileSubscription != null)
        {
            profileSubscription.unsubscribe();
        }

        profileSubscription = profileManager.getProfileChangedObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Profile>()
        {
            Profile lastProfile = profileManager.getActiveProfile();

            @Override
            public void call(Profile profile)
            {
                if (profile != null)
                {
                    // A new profile_id, or no earlier profile, gets a fresh UserExperienceModel.
                    // The current UI fragment is told of the switch unless the selection fragment
                    // is showing.
                    if (lastProfile == null || !profile.profile_id.equals(lastProfile.profile_id))
                    {
                        BaseUiFragment uiFragment;

                        playbackModel.userExperienceModel = new UserExperienceModel();

                        uiFragment = fragmentNavigator.getUIFragment();

                        if (!isProfileFragmentShown() && uiFragment != null)
                        {
                            uiFragment.onProfileSwitched(profile);
                        }
                    }

                    // Runs for every non-null emission, including one with the same profile_id, so
                    // the end reason is recorded as profile_switched even then.
                    lastProfile = profile;
                    AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER, "profile_switched");
                }
            }
        });
    }

    /**
     * Replaying the current status covers a login or logout that happened before registration.
     * When logged in, resolveProfileSelection() subscribes again, replacing the subscription made
     * here.
     */
    public void start()
    {
        loginController.registerListener(loginListener);
        observeProfileChanges();

        if (loginController.getLoginStatus() == LoginStatus.LoggedIn)
        {
            loginListener.onLoggedIn();
        }
        else
        {
            loginListener.onLoggedOut();
        }
    }

    /**
     * Only signOut() stops the vending refresh and resets profileSelectionState; stop() leaves
     * both as they are.
     */
    public void stop()
    {
        stopAlerts();
        loginController.unregisterListener(loginListener);

        if (profileSubscription != null)
        {
            profileSubscription.unsubscribe();
            profileSubscription = null;
        }
    }

    /**
     * Skips all of this while the selection fragment is already shown, so repeated logins do not
     * push it twice. The state becomes being prompted only after the push.
     */
    private void promptProfileSelection(DefaultProfileMenuFragment.ProfileSelectedListener profileChangeListener)
    {
        if (!isProfileFragmentShown())
        {
            LoginProfileSelectionFragment profileSelector = new LoginProfileSelectionFragment();
            profileSelector.setProfileSelectedAndChangedCallback(profileChangeListener);

            AppManager.getModels().getVoiceOver().announceWithDelay(
                    ClientDictionary.getInstance().getString(AppResources.Strings.accessibility_who_is_watching_with_hint),
                    VOICEOVER_DELAY_MS);

            fragmentNavigator.pushUIFragment(profileSelector);

            profileSelectionState = ProfileSelectionState.userIsBeingPromptedToSelectAProfile;
        }
    }

    public boolean hasSelectedProfile()
    {
        return profileSelectionState == ProfileSelectionState.userHasSelectedAProfile;
    }

    public interface ProfileSelectedListener
    {
        void onProfileSelected();
    }
}
