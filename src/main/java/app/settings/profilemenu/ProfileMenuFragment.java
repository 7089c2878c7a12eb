/*
 * Android TV settings menu that lays out profile, parental control, help, legal and sign-out
 * options, and turns a D-pad center or Enter key-up on the focused option into an action. Most
 * actions push another fragment through the inherited fragment interface; help and sign-out open
 * dialogs instead. The id of the last focused option is kept in focusedId, so onResume can restore
 * focus and scroll position when the user comes back from a pushed screen. One shared focus
 * listener keeps the focused option scrolled into view. Sign-out disables auto sign-in, then logs
 * the user out, and LogoutSubscriber reports progress on the main thread.
 */
package app.settings.profilemenu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import shared.helpers.MessageBuilder;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SmartLockStoreKt;
import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.connect.core.ui.LocalizedTextView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import analytics.tracking.AnalyticsTracker;
import app.location.IpLocationManager;
import app.logging.AppLogger;
import app.display.PrefOverrides;
import app.alert.AlertDialogFragment;
import app.content.catalog.AccessibilityKt;
import app.content.catalog.AppUtils;
import app.content.catalog.CarrierHelper;
import app.dictionary.ClientDictionary;
import com.streaming.client.android.tv.R;
import app.playback.PlaybackScreen;
import app.menu.BaseUiFragment;
import app.ui.terms.TermsOfServiceFragment;
import app.tv.settings.pin.CreatePinFragment;
import app.tv.settings.pin.ParentalControlsFragment;
import app.profile.menu.DefaultProfileMenuFragment;
import app.profile.menu.ManageProfilesContainerFragment;
import app.profile.menu.ProfileUserEducationFragment;
import app.profile.ProfileViewModel;
import app.util.DeviceInfo2;
import app.util.StringUtils;

import kotlin.Unit;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * ProfileMenuFragment for Android TV
 */
public class ProfileMenuFragment extends BaseUiFragment {

    /**
     * Used both as the log tag and as the tag of the embedded profile menu child fragment, which
     * is how addProfileMenuFragment finds that child again.
     */
    public static final String TAG = "ProfileMenuFragment";

    public AnimatedTextView signOutOption;
    public AnimatedTextView helpOption;
    public TextView settingsText;
    public ProfileViewModel viewModel;

    /**
     * Compared with a strict greater-than, so with a value of 1 the who's watching section appears
     * only when 2 or more profiles are registered.
     */
    public static final int WHOS_WATCHING_VISIBILITY_CONSTRAINT = 1;
    public ScrollView scrollView;
    /**
     * -1 means no option has been remembered yet; it is set on key-up and read by onResume and
     * setupProfilesOption.
     */
    public int focusedId = -1;

    /**
     * Scrolls the menu so the top of the newly focused option sits at the top of the scroll view;
     * for example, an option whose top is 480 gives smoothScrollTo(0, 480). Focus loss is ignored.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }

            scrollView.smoothScrollTo(0, v.getTop());
        }
    };

    // Gives LogoutSubscriber access to the inherited UI action listener.
    public static PlaybackScreen uiActionListenerOf(ProfileMenuFragment fragment) {
        return fragment.uiActionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same ProfileViewModel instance is returned across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        screenViewLogged = false;
        setRemoteInputEnabled(false);
        View view = inflater.inflate(R.layout.tv_settings_menu_fragment, container, false);
        LocalizedTextView whoIsWatchingText = view.findViewById(R.id.tv_settings_menu_option_whos_watching);
        settingsText = view.findViewById(R.id.tv_settings_menu_settings_text);
        // With accessibility on, the two header texts become focusable so a screen reader can land
        // on them; onResume relies on this when it falls back to settingsText.
        if (MessageBuilder.isAccessibilityEnabled()) {
            whoIsWatchingText.setFocusable(true);
            settingsText.setFocusable(true);
        }
        return view;
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent keyEvent) {
        // The base class sees the event first, and its result is returned unchanged unless a
        // selection key is handled below.
        boolean handled = super.onKeyUpEvent(keyEvent);
        View focused = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focused == null) {
            return handled;
        }

        int keyCode = keyEvent.getKeyCode();
        // Recorded on every key-up that has a focused view, not only on selection, so onResume
        // restores the option the user was last on.
        focusedId = focused.getId();

        // Any center or Enter key-up is reported as handled, even when the focused view matches
        // none of the five option ids.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (focusedId == R.id.tv_settings_menu_option_profiles) {
                openProfiles();
            } else if (focusedId == R.id.tv_settings_menu_option_sign_out) {
                signOut();
            } else if (focusedId == R.id.tv_settings_menu_option_help) {
                showHelp();
            } else if (focusedId == R.id.tv_settings_menu_option_parental_text) {
                openParentalControls();
            } else if (focusedId == R.id.tv_settings_menu_option_legal) {
                openLegal();
            }

            handled = true;
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();

        // While focusedId is still -1 (View.NO_ID), findViewById returns null, so the
        // accessibility fallback branch runs instead.
        View focusedView = getView().findViewById(focusedId);
        if (focusedView != null) {
            focusedView.requestFocus();
            // Focus is requested, announced and handed to the accessibility focus helper, so
            // screen readers move along with the restored D-pad focus.
            focusedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            AccessibilityKt.requestAccessibilityFocus(focusedView);
            scrollView.smoothScrollTo(0, focusedView.getTop());
        } else if (MessageBuilder.isAccessibilityEnabled()) {
            // Only Fire TV moves real focus to the header; on other devices the header is
            // announced without taking focus.
            if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
                settingsText.requestFocus();
            }
            settingsText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @Override
    public String getScreenName() {
        return "Settings";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The scroll view is assigned here, before focus can change, because the shared focus
        // listener scrolls it.
        signOutOption = view.findViewById(R.id.tv_settings_menu_option_sign_out);
        scrollView = view.findViewById(R.id.tv_settings_menu_scrollview);

        helpOption = view.findViewById(R.id.tv_settings_menu_option_help);

        helpOption.setOnFocusChangeListener(focusChangeListener);
        signOutOption.setOnFocusChangeListener(focusChangeListener);

        lockHorizontalFocus(helpOption);
        lockHorizontalFocus(signOutOption);

        setupLegalOption(view);

        setupProfilesOption(view);
    }

    /**
     * Points the left and right D-pad targets at the view itself, so focus can only leave the
     * option vertically.
     */
    private void lockHorizontalFocus(View view) {
        int id = view.getId();
        view.setNextFocusLeftId(id);
        view.setNextFocusRightId(id);
    }

    private void setupLegalOption(View view) {
        TextView legal = view.findViewById(R.id.tv_settings_menu_option_legal);
        lockHorizontalFocus(legal);
        legal.setOnFocusChangeListener(focusChangeListener);
    }

    private void setupProfilesOption(View view) {
        TextView profilesOption = view.findViewById(R.id.tv_settings_menu_option_profiles);
        TextView parentalOption = view.findViewById(R.id.tv_settings_menu_option_parental_text);
        lockHorizontalFocus(profilesOption);
        lockHorizontalFocus(parentalOption);
        // Show the who's watching section only when more than one profile is registered.
        ProfileManager profileManager = ProfileManager.getInstance();
        int numProfiles = profileManager.getNumberOfRegisteredProfiles();
        if (numProfiles > WHOS_WATCHING_VISIBILITY_CONSTRAINT) {
            view.findViewById(R.id.whosWatchingParentContainer).setVisibility(View.VISIBLE);
            addProfileMenuFragment();
        } else {
            // With one or no registered profiles, only the admin profile is checked. An admin with
            // no nickname or no avatar gets the create-profile label, the same rule openProfiles
            // uses to choose the education screen.
            Profile admin = profileManager.getAdminProfile();
            if (admin != null) {
                if (StringUtils.isEmpty(admin.user_nick_name) || StringUtils.isEmpty(admin.avatar_url)) {
                    profilesOption.setText(ClientDictionary.getInstance().getString(R.string.create_profile_title_text));
                }
            }
            // Initial focus goes to parental controls only on a first build with no remembered
            // option, so a restored focus is not overridden.
            if (focusedId == -1) {
                parentalOption.requestFocus();
            }
        }
    }

    private void openProfiles() {
        if (null != uiFragmentInterface) {
            Profile admin = ProfileManager.getInstance().getAdminProfile();
            // A missing admin profile falls through to the manage-profiles screen; only an admin
            // lacking a nickname or avatar gets the education screen.
            if (admin != null && (StringUtils.isEmpty(admin.user_nick_name) || StringUtils.isEmpty(admin.avatar_url))) {
                uiFragmentInterface.pushUIFragment(new ProfileUserEducationFragment());
            } else {
                uiFragmentInterface.pushUIFragment(new ManageProfilesContainerFragment());
            }
        }
    }

    private void openParentalControls() {
        // With no active profile nothing is pushed. Otherwise the account's pin_enabled flag
        // decides between managing existing controls and creating a PIN first.
        final Profile profile = ProfileManager.getInstance().getActiveProfile();
        if (profile != null) {
            if (profile.account.pin_enabled) {
                uiFragmentInterface.pushUIFragment(new ParentalControlsFragment());
            } else {
                uiFragmentInterface.pushUIFragment(new CreatePinFragment());
            }
        }
    }

    private void openLegal() {
        uiFragmentInterface.pushUIFragment(new TermsOfServiceFragment());
    }

    private void showHelp() {
        Context context = getContext();
        ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();

        // Each help line comes from a dictionary template whose brace placeholder is replaced with
        // a live value, for example {APP_VERSION} with the installed version string.
        String carrierInfo = clientDictionary.getStringReplaced(
                R.string.help_message,
                ImmutableMap.of(
                        "{CARRIER_DISPLAY_NAME}", clientDictionary.getString(R.string.app_name),
                        "{CARRIER_PHONE_NUMBER}", clientDictionary.getString(R.string.carrier_phone_number)
                )
        );
        String appVer = clientDictionary.getStringReplaced(
                R.string.help_app_version,
                ImmutableMap.of("{APP_VERSION}", AppUtils.getCurrentAppVersion(context))
        );
        String appBuildVer = clientDictionary.getStringReplaced(
                R.string.help_build_version,
                ImmutableMap.of("{APP_BUILD_VERSION}", String.valueOf(DeviceInfo2.getApplicationVersionCode(context)))
        );
        String deviceId = clientDictionary.getStringReplaced(
                R.string.help_device_id,
                ImmutableMap.of("{DEVICE_ID}", String.valueOf(DeviceInfo2.getDeviceId(context)))
        );
        String appName = AppManager.getDependencyProvider().provideClientDictionary().getString(R.string.app_name);
        String profileId = clientDictionary.getStringReplaced(
                R.string.profile_id,
                ImmutableMap.of(
                        "{PROFILE_ID}",
                        AppManager.getDependencyProvider().provideProfileManager().getActiveProfileId()
                )
        );
        String overrideHostEnvironment = PrefOverrides.NetworkOverrides.getEnvironmentOverride();
        // With no environment override set, the label falls back to "Production". For example, app
        // name "Foo" gives {PROD_INFO} = "Foo / Production".
        String hostEnvironmentString = overrideHostEnvironment == null ? "Production" : overrideHostEnvironment;
        String productInfo = clientDictionary.getStringReplaced(
                R.string.product_info,
                ImmutableMap.of(
                        "{PROD_INFO}", joinWithSlash(appName, hostEnvironmentString)
                )
        );
        // Layout: carrier text, then a blank line, then version, build, device id, profile id and
        // product info, each on its own line with no trailing newline.
        String base = carrierInfo + '\n'
                + '\n'
                + appVer + '\n'
                + appBuildVer + '\n'
                + deviceId + '\n'
                + profileId + '\n'
                + productInfo;

        ProfileManager profileManager = AppManager.getDependencyProvider().provideProfileManager();
        IpLocationManager ipLocationManager = AppManager.getDependencyProvider().provideIpLocationManager();
        String locationInfo;
        // Without dynamic detection only the profile's home region is shown. With it,
        // buildLocationInfo adds both home and currently detected zip/DMA lines.
        if (!ipLocationManager.isDynamicLocationDetectionEnabled()) {
            locationInfo = base + "\nHome DMA/Region : " + profileManager.getActiveProfileRegion();
        } else {
            locationInfo = base + buildLocationInfo(clientDictionary, profileManager, ipLocationManager);
        }

        new AlertDialogFragment.AlertDialogBuilder()
                .title(clientDictionary.getString(R.string.help_title))
                .message(locationInfo)
                .zoomableButton(true)
                .onDismissListener((DialogInterface dialog) -> helpOption.setSelected(false))
                .show();
    }

    /**
     * The result starts with a newline so it can be appended directly after the product info line:
     * home zip / DMA first, then the travelling line.
     */
    private String buildLocationInfo(ClientDictionary clientDictionary, ProfileManager profileManager, IpLocationManager ipLocationManager) {
        String homeDMA = profileManager.getActiveProfileRegion();
        String homeZipCode = profileManager.getAddressPostalCode();
        String homeDmaZip = clientDictionary.getStringReplaced(
                R.string.home_zip_dma,
                ImmutableMap.of("{HOME_ZIP_DMA}", joinWithSlash(homeZipCode, homeDMA))
        );

        String currentTravelZipCode = ipLocationManager.getCurrentZipCode();
        String currentTravelDMA = ipLocationManager.getCurrentDMA();

        // A valid current DMA shows "zip / DMA". Otherwise the travelling line shows the
        // dictionary's not-detected text, and the current zip code is not shown.
        String travellingZipDma = StringUtils.isValid(currentTravelDMA)
                ? clientDictionary.getStringReplaced(
                R.string.travelling_zip_dma,
                ImmutableMap.of("{TRAVELLING_ZIP_DMA}", joinWithSlash(currentTravelZipCode, currentTravelDMA))
        )
                : clientDictionary.getStringReplaced(
                R.string.travelling_zip_dma,
                ImmutableMap.of("{TRAVELLING_ZIP_DMA}", clientDictionary.getString(R.string.not_detected_text))
        );

        return '\n'
                + homeDmaZip + '\n'
                + travellingZipDma;
    }

    private void signOut() {
        Activity activity = getActivity();
        new AlertDialogFragment.AlertDialogBuilder().title(R.string.sign_out_message).buttons(R.string.yes, -1, R.string.no)
                .zoomableButton(true)
                .buttonListener(buttonType -> {
                    // Only the positive button starts logout; any other button just closes the
                    // dialog.
                    if (buttonType == DialogInterface.BUTTON_POSITIVE) {
                        AppLogger.getLog().i(TAG, "User elected to logout, calling performLogoutSequence()");
                        AnalyticsTracker.logScreenView("Settings/Sign Out Confirmation");
                        AppLogger.getLog().handleEvent(new ViewedScreenEvent("Settings/Sign Out Confirmation"));
                        // Before logging out, the last logged-in profile is recorded and the event
                        // context marks the sign-in state change as user-initiated.
                        ProfileManager.setLastLoggedInProfile();
                        AppLogger.getLog().getEventContext().userInfo.UserInitiatedAuth = "Yes";
                        // onErrorComplete turns a failure to disable auto sign-in into completion,
                        // so logout still runs. fromEmitter wraps the callback-based logUserOut
                        // and completes only when its callback fires. observeOn moves the
                        // completion and error callbacks, which touch the spinner, to the main
                        // thread.
                        SmartLockStoreKt.getSmartLockStore(activity).disableAutoSignIn()
                                .onErrorComplete()
                                .andThen(Completable.fromEmitter(logoutEmitter -> loginController.logUserOut(() -> {
                                    logoutEmitter.onCompleted();
                                    // The callback is a Kotlin function type, so it must return
                                    // Unit.INSTANCE.
                                    return Unit.INSTANCE;
                                })))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new LogoutSubscriber(this));
                    }
                })
                .onDismissListener((DialogInterface dialog) -> signOutOption.setSelected(false))
                .show(activity);
    }

    /**
     * Returns text starting with a newline: one line with the host URL and one with the active
     * profile's account id, each from a dictionary template.
     */
    private String buildHostAccountInfo(ClientDictionary clientDictionary) {
        return "\n"
                + clientDictionary.getStringReplaced(
                R.string.host_url,
                ImmutableMap.of("{HOST_URL}", CarrierHelper.getHost())
        )
                + '\n'
                + clientDictionary.getStringReplaced(
                R.string.account_id,
                ImmutableMap.of(
                        "{ACCOUNT_ID}",
                        AppManager.getDependencyProvider().provideProfileManager().getActiveProfileAccountId()
                )
        );
    }

    private void addProfileMenuFragment() {
        // Clears the remembered last logged-in profile before the embedded profile menu is shown
        // or refreshed.
        ProfileManager.getInstance().clearLastLoggedInProfile();
        FragmentManager fm = getChildFragmentManager();
        // The child fragment manager keeps children across view recreation. Looking the child up
        // by TAG reuses an existing one, which is only refreshed, instead of adding a second one.
        Fragment fragment = fm.findFragmentByTag(TAG);

        if (fragment == null) {
            DefaultProfileMenuFragment profileMenuFragment = new DefaultProfileMenuFragment();
            // All settings and the shared listener and interface are passed before the commit, so
            // the child starts already centered, highlighting the active profile and knowing it
            // sits inside settings.
            profileMenuFragment.setDisplayedFromSettingScreen(true);
            profileMenuFragment.setUIFragmentInterface(uiFragmentInterface);
            profileMenuFragment.setUIActionListener(uiActionListener);
            profileMenuFragment.setCenterAligned(true);
            profileMenuFragment.setHighlightActiveProfile(true);
            fm.beginTransaction()
                    .replace(R.id.profile_menu_fragment_container, profileMenuFragment, TAG)
                    .commit();
        } else {
            DefaultProfileMenuFragment profileMenuFragment = (DefaultProfileMenuFragment) fragment;
            profileMenuFragment.refreshData();
        }
    }

    private String joinWithSlash(String first, String second) {
        // Plain concatenation, so "a" and "b" give "a / b", and a null argument appears as the
        // text "null".
        return first + " / " + second;
    }
}
