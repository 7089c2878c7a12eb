/*
 * Runs a drawer panel that swaps between a menu list and a profile list, with a sign-in button on
 * top showing the login or active-profile state. After inflation it binds the child views, fills
 * the menu from MenuLayout2 and registers a login listener, so a later login rebuilds the menu;
 * detaching unregisters it. One click listener serves the menu, bottom menu and profile lists,
 * told apart by the parent view id. Profile switches go to an outside callback set with
 * setOnProfileSwitchAction, and the host reports back through onProfileSwitchedSuccessfully or
 * onProfileSwitchFailed, which close the progress dialog that the click opened.
 */
package com.symerex.client.connect.mobile.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SmartLockStoreKt;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.rest.data.Profile;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.AppUtils;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import core.errors.DiagnosticCodeBuilder;
import app.alert.AlertDialogFragment;
import f.f.a.c.b.errors.ErrorAlert;
import app.profile.ProfileImageModel;
import app.logging.AppLogger;
import app.ui.base.BaseActivity;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem2;
import app.ui.menu.MenuLayout2;
import shared.app.client.common.ui.profile.ProfileAdapter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import rx.Completable;
import rx.functions.Action1;

/**
 * Reusable menu layout class.
 */
public class MenuLayout extends RelativeLayout {

    public static final String TAG = "MenuLayout";
    public Context context;
    public DrawerLayout drawerLayout;
    public LinearLayout menuListLayout;
    public LinearLayout profileListLayout;
    public ListView profileList;
    public ListView menuList;
    /**
     * Holds -1 until a row is chosen; item clicks and setSelectedRow store the chosen item's own
     * index from getIndex(), not the clicked list position.
     */
    public int selectedRow = -1;
    public MenuAdapter menuAdapter;
    public ProfileAdapter profileAdapter;
    public Button signInButton;
    public SimpleDraweeView accountImage;
    public Button switchUserButton;
    /**
     * loadMenuItems clears and refills this list in place rather than replacing it, and updateMenu
     * then calls notifyDataSetChanged on the adapter that was built from it.
     */
    public List<MenuItem2> menuItems = new ArrayList<>();
    /**
     * Reloaded from ProfileManager by setupProfileList; profile-list click positions index into
     * it, so it has to match the list given to the current profileAdapter.
     */
    public List<Profile> profiles;
    /**
     * Created on the first showProgressDialog call and reused after that; a null value means no
     * dialog was ever shown.
     */
    public ProgressDialog progressDialog;
    public final LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
    public final ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
    /**
     * Receives the id of the profile to switch to, both from profile-list clicks and from the
     * retry button of the switch error alert; it is called without a null check, so it has to be
     * set before either can happen.
     */
    @NonNull
    public Action1<String> profileSwitchAction;

    /**
     * Registered at the end of onFinishInflate and unregistered in onDetachedFromWindow, so only
     * an attached, fully set-up layout reacts to a login.
     */
    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            updateMenu();
        }
    };

    /**
     * Each constructor keeps the context because getActivity casts it to BaseActivity, and the
     * adapters and progress dialog are built from it.
     */
    public MenuLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Returns the index of the selected menu row.
     */
    public int getSelectedRowIndex() {
        return selectedRow;
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so every result path
     * can call it.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Deselects/selects the Menu item w/o an OnClickListener trigger.
     */
    public void invalidateMenuActiveState(String type) {
        // The index stays -1 when no item's type matches, and then the current selection is left
        // as it is.
        int index = -1;

        // Loop thru the menu's item list to find the corresponding item
        // for the activated screen.
        for (MenuItem2 item : menuItems) {
            // Types are compared ignoring case, and the break means the first matching item wins.
            if (item.getType().equalsIgnoreCase(type)) {
                index = item.getIndex();
                break;
            }
        }

        if (index >= 0) {
            // Select the row.
            setSelectedRow(index);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the controller would keep calling updateMenu on a view that is no longer
        // on screen.
        loginController.unregisterListener(loginListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        menuList = findViewById(R.id.menu_list);
        signInButton = findViewById(R.id.sign_in_button);
        switchUserButton = findViewById(R.id.switch_user_button);
        accountImage = findViewById(R.id.account_image);
        menuListLayout = findViewById(R.id.menu_list_layout);
        profileListLayout = findViewById(R.id.profile_list_layout);
        profileList = findViewById(R.id.profile_list);

        if (isInEditMode()) {
            // Skip the runtime setup in the layout editor
            return;
        }

        // Sign-in state and button handlers are set before the menu, and loadMenuItems fills
        // menuItems before the adapter is built, so the list starts out complete.
        refreshSignInState();
        setupSwitchUserButton();
        setupSignInButton();
        setupProfileList();
        loadMenuItems();

        // attaching the adapter method to populate the menu items
        menuAdapter = new MenuAdapter(context, menuItems);

        // setting the menu items to our menuList view and mapping the OnItemClickListener
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(itemClickListener);

        // Registered only after menuAdapter exists, because the listener's updateMenu calls
        // notifyDataSetChanged on it.
        loginController.registerListener(loginListener);
    }

    /**
     * RestUtil may find no numeric code in the error; then the diagnostic code is an empty string
     * instead of a built one. The alert's button passes prevProfile to profileSwitchAction again.
     */
    public void onProfileSwitchFailed(String prevProfile, Throwable e) {
        hideProgressDialog();
        final Integer code = RestUtil.diagnosticCode(e);
        String diagnosticCode = code == null ? "" : new DiagnosticCodeBuilder("NET").withAuxCode(code).withError(e).build();
        new ErrorAlert.ErrorAlertBuilder("Menu Layout switchProfile error: " + e)
                .exception(e)
                .diagnosticCode(diagnosticCode)
                .buttonListener(() -> profileSwitchAction.call(prevProfile))
                .show(getActivity());
    }

    public void onProfileSwitchedSuccessfully(Profile profile) {
        // The last logged-in profile record is cleared and then written again, before the profile
        // is marked as selected.
        final ProfileManager profileManager = AppManager.getDependencyProvider().provideProfileManager();
        profileManager.clearLastLoggedInProfile();
        ProfileManager.setLastLoggedInProfile();
        AnalyticsTracker.logScreenView("Switch Profile");
        AppLogger.getLog().handleEvent(new ViewedScreenEvent("Switch Profile"));
        profileManager.setProfileSelected(true);
        hideProgressDialog();
        ProfileImageModel.loadRoundImage(profile, accountImage);
        signInButton.setText(profile.user_nick_name);
        signInButton.setContentDescription(clientDictionary.getStringReplaced(
                R.string.accessibility_profile_list_button,
                ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        accountImage.setContentDescription(clientDictionary.getStringReplaced(
                R.string.accessibility_profile,
                ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        updateArrowIcon();
        profileAdapter.notifyDataSetChanged();
        profileListLayout.invalidate();
        // Runs the sign-in button's own click handler from setupSignInButton; with more than one
        // profile that toggles the panels, and the next call leaves the menu list showing either
        // way.
        signInButton.callOnClick();
        showMenuListView();

        // LocalBroadcastManager delivers this intent only to receivers registered in the same
        // process for this action.
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.symerex.mobiconnect.REFRESH_UI"));

        // Show profile changed snackbar message
        showSnackbar(clientDictionary.getStringReplaced(
                R.string.profile_switched,
                ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
    }

    /**
     * Sets the drawer layout holding this.
     *
     * @param layout the drawer.
     */
    public void setDrawerLayout(DrawerLayout layout) {
        drawerLayout = layout;
    }

    public void setOnProfileSwitchAction(@NonNull Action1<String> callback) {
        this.profileSwitchAction = callback;
    }

    /**
     * Sets the selected row in the menu list view.
     *
     * @param position the position of the item in the menu item list.
     */
    public void setSelectedRow(int position) {
        // The argument indexes menuItems, and that item's own index is checked against the adapter
        // count; for example, an item whose index is 5 in a 4-row adapter changes nothing. A
        // position outside menuItems throws IndexOutOfBoundsException.
        int index = menuItems.get(position).getIndex();
        if (index >= 0 && index < menuAdapter.getCount()) {
            ListView menuList = findViewById(R.id.menu_list);
            // setItemChecked marks the row without firing the OnItemClickListener, so selectItem
            // on the activity is not called again.
            menuList.setItemChecked(index, true);
            selectedRow = index;
        }
    }

    public void showMenuListView() {
        profileListLayout.setVisibility(GONE);
        menuListLayout.setVisibility(VISIBLE);
        updateArrowIcon();
    }

    public void showProfileListView() {
        // Rebinds the profile list from ProfileManager each time it opens, so the rows match the
        // loaded profiles at that moment.
        setupProfileList();
        profileListLayout.setVisibility(VISIBLE);
        menuListLayout.setVisibility(GONE);
        updateArrowIcon();
    }

    /**
     * Needs menuAdapter, so it only works after onFinishInflate has run outside edit mode.
     */
    public void updateMenu() {
        refreshSignInState();
        loadMenuItems();
        menuAdapter.notifyDataSetChanged();
    }

    // Handles clicking on a menu item.
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
            BaseActivity activity = getActivity();

            if (parent.getId() == R.id.menu_list && activity != null) {
                // The row id, narrowed to int, is used as the position in menuItems, and
                // selectedRow keeps that item's own index.
                selectedRow = menuItems.get((int) id).getIndex();
                activity.selectItem(menuItems.get((int) id));
            } else if (parent.getId() == R.id.bottom_menu_list && activity != null) {
                ListView listView = (ListView) parent;
                // The bottom menu only drops its checked row; the drawer still closes below.
                listView.clearChoices();
            } else if (parent.getId() == R.id.profile_list) {
                // Profile ids are compared ignoring case; tapping the active profile only toggles
                // the panels through the sign-in handler and returns before the drawer closes.
                if (ProfileManager.getInstance().getActiveProfileId()
                        .equalsIgnoreCase(profiles.get(index).profile_id)) {
                    signInButton.callOnClick();
                    return;
                } else {
                    // The dialog cannot be cancelled, so it stays up until
                    // onProfileSwitchedSuccessfully or onProfileSwitchFailed hides it.
                    showProgressDialog(ClientDictionary.getInstance().getString(R.string.profile_switch_user_message));
                    profileSwitchAction.call(profiles.get(index).profile_id);
                }
            }
            // Reached for menu and bottom-menu clicks and for switches to another profile;
            // setDrawerLayout has to be called before any of these.
            drawerLayout.closeDrawers();
        }
    };

    private void setupProfileList() {
        profiles = ProfileManager.getInstance().getLoadedProfiles();
        // A new adapter is built on each call rather than updating the old one, and the shared
        // click listener is attached again.
        profileAdapter = new ProfileAdapter(profiles, context);
        profileList.setAdapter(profileAdapter);
        profileList.setOnItemClickListener(itemClickListener);
    }

    private void setupSignInButton() {
        signInButton.setOnClickListener((View view) -> {
            // When logged in, the panels toggle only if there are more than one profile; with one
            // or none, a tap does nothing. When logged out, the drawer closes and an interactive
            // login starts only if the context is a BaseActivity.
            if (loginController.getLoginStatus() == LoginStatus.LoggedIn) {
                if (profiles.size() > 1) {
                    if (profileListLayout.getVisibility() == View.VISIBLE) {
                        showMenuListView();
                    } else {
                        showProfileListView();
                    }
                }
            } else {
                drawerLayout.closeDrawers();
                BaseActivity activity = getActivity();
                if (activity != null) {
                    AppLogger.getLog().i(TAG, "Sign in affordance pressed, forcing interactive login");
                    loginController.forceInteractiveLogin();
                }
            }
        });
    }

    /**
     * Shows a sign-out confirmation when the switch user button is clicked.
     */
    private void setupSwitchUserButton() {
        switchUserButton.setOnClickListener((View v) -> {
            // The buttons are OK and Cancel with no middle button (NO_ID), and only the positive
            // button acts.
            new AlertDialogFragment.AlertDialogBuilder()
                    .title(R.string.sign_out_message)
                    .buttons(R.string.ok, View.NO_ID, R.string.cancel)
                    .zoomableButton(true).buttonListener((int which) -> {
                // BUTTON_POSITIVE is the confirming button
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    drawerLayout.closeDrawers();
                    BaseActivity activity = getActivity();
                    if (activity != null) {
                        if (FeatureFlags.getEnableUserProfiles()) {
                            AppLogger.getLog().i(TAG, "User requested to logout on menu");
                            logOut(activity);
                        } else {
                            // Without user profiles, signing out forces an interactive login.
                            switchAccount();
                        }
                    }
                }
            })
                    .show(getActivity());
        });
    }

    /**
     * Title and non-cancelable mode are set once at creation; the message is replaced on each
     * call, so logout and profile switching share one dialog.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(ClientDictionary.getInstance().getString(R.string.profile_wait_message));
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void updateArrowIcon() {
        // The arrow points up while the profile list is open and down while it is closed, and it
        // appears only when ProfileManager counts more than one profile. For example, three
        // profiles with the list hidden give the down arrow; one profile removes the drawable
        // (null).
        int drawableRes = profileListLayout.getVisibility() == View.VISIBLE ?
                R.drawable.signin_arrow_up : R.drawable.signin_arrow_down;
        Drawable rightDrawable = ProfileManager.getInstance().getProfileCount() > 1 ?
                AppUtils.getDrawable(context, drawableRes) : null;
        signInButton.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    private void logOut(BaseActivity activity) {
        // The local profile state is updated and the progress dialog shown before the asynchronous
        // logout chain starts.
        ProfileManager.setLastLoggedInProfile();
        final ProfileManager profileManager = AppManager.getDependencyProvider().provideProfileManager();
        profileManager.setProfileSelected(false);
        SharedPrefsManager.getInstance().clearLiveTabPreferences();
        showProgressDialog(ClientDictionary.getInstance().getString(R.string.profile_logout_message));

        // Marks the logging context's user info as a user-started auth change before the logout is
        // logged.
        AppLogger.getLog().getEventContext().userInfo.UserInitiatedAuth = "Yes";
        AppLogger.getLog().d(TAG, "User chose to log out, doing that now...");

        // Disable auto sign in, then log the user out
        SmartLockStoreKt.getSmartLockStore(activity).disableAutoSignIn()
                .onErrorComplete()
                .andThen(Completable.fromEmitter(emitter -> {
                    loginController.logUserOut(() -> {
                        hideProgressDialog();
                        activity.setTabAtIndex(0);
                        updateMenu();
                        emitter.onCompleted();
                        return Unit.INSTANCE;
                    });
                }))
                .subscribe();
    }

    /**
     * The callback ignores the returned login status and always redraws the signed-in state.
     */
    private void switchAccount() {
        ProfileManager.setLastLoggedInProfile();
        AppLogger.getLog().i(TAG, "User wants to switch accounts, forcing interactive login");
        loginController.forceInteractiveLogin((status) -> {
            showSignedInState();
            return Unit.INSTANCE;
        });
    }

    private void loadMenuItems() {
        // Items come from a new MenuLayout2 built with the current login controller, so a changed
        // login state gives a different list.
        MenuLayout2 menuLayout = new MenuLayout2(getContext(), loginController);
        menuItems.clear();
        menuItems.addAll(menuLayout.getItems());
    }

    @Nullable
    private BaseActivity getActivity() {
        BaseActivity activity = null;
        try {
            activity = (BaseActivity) context;
        } catch (ClassCastException ex) {
            AppLogger.getLog().e(TAG, "Activity not found");
        }
        return activity;
    }

    private void refreshSignInState() {
        // Logged in shows the profile or carrier state, and logged out with anonymous mode shows
        // the sign-in prompt; logged out without it leaves the button as it was. The switch-user
        // button shows, labelled as sign out, only when logged in with user profiles enabled.
        boolean isLoggedIn = loginController.getLoginStatus() == LoginStatus.LoggedIn;
        if (isLoggedIn) {
            showSignedInState();
        } else if (FeatureFlags.getAllowAnonymousMode()){
            showAnonymousSignIn();
        }

        if (isLoggedIn) {
            if (FeatureFlags.getEnableUserProfiles()) {
                switchUserButton.setText(ClientDictionary.getInstance().getString(R.string.sign_out_button_title));
                switchUserButton.setVisibility(VISIBLE);
            } else {
                switchUserButton.setVisibility(GONE);
            }
        } else {
            switchUserButton.setVisibility(GONE);
        }
    }

    private void showAnonymousSignIn() {
        signInButton.setText(ClientDictionary.getInstance().getString(R.string.menu_sign_in));
        signInButton.setContentDescription(clientDictionary.getString(R.string.menu_sign_in));
        // Clickable so that a tap reaches the handler from setupSignInButton, which starts an
        // interactive login.
        signInButton.setClickable(true);
        signInButton.setTextColor(ContextCompat.getColor(this.context, R.color.menu_signin_btn_text_color));
        updateArrowIcon();
    }

    private void showSignedInState() {
        // With user profiles, the button shows the active profile and the profile list is rebound.
        // Without them, it shows a fixed carrier label that does not respond to taps.
        if (FeatureFlags.getEnableUserProfiles()) {
            updateActiveProfileViews();
            setupProfileList();
        } else {
            signInButton.setText(ClientDictionary.getInstance()
                    .getString(R.string.menu_signed_in_with_carrier, context.getString(R.string.carrier_name)));
            signInButton.setClickable(false);
            signInButton.setTextColor(ContextCompat.getColor(this.context, R.color.menu_signin_status_text_color));
            updateArrowIcon();
        }
    }

    // When Multiprofiles enabled, update the Menu's sign in button with the active profile name and image
    // and show a contextual arrow to show the profiles can be expanded
    private void updateActiveProfileViews() {
        ProfileManager profileManager = ProfileManager.getInstance();
        // A single profile whose admin nickname is empty gets the generic admin label and the
        // admin image, and the button is made non-clickable so the list cannot open. Otherwise a
        // null active profile leaves the text and labels untouched, but the button still becomes
        // clickable.
        if (profileManager.getProfileCount() == 1 && StringUtils.isEmpty(profileManager.getAdminProfile().user_nick_name)) {
            signInButton.setText(ClientDictionary.getInstance().getString(R.string.admin_profile_text));
            signInButton.setContentDescription(clientDictionary.getStringReplaced(
                    R.string.accessibility_profile,
                    ImmutableMap.of("{PROFILE_NAME}", clientDictionary.getString(R.string.admin_profile_text))));
            accountImage.setContentDescription(clientDictionary.getStringReplaced(
                    R.string.accessibility_profile,
                    ImmutableMap.of("{PROFILE_NAME}", clientDictionary.getString(R.string.admin_profile_text))));
            updateArrowIcon();
            ProfileImageModel.loadRoundImage(profileManager.getAdminProfile(), accountImage);
            signInButton.setClickable(false);
        } else {
            Profile activeProfile = profileManager.getActiveProfile();
            if (activeProfile != null) {
                signInButton.setText(activeProfile.user_nick_name);
                signInButton.setContentDescription(clientDictionary.getStringReplaced(
                        R.string.accessibility_profile_list_button,
                        ImmutableMap.of("{PROFILE_NAME}", activeProfile.user_nick_name)));
                accountImage.setContentDescription(clientDictionary.getStringReplaced(
                        R.string.accessibility_profile,
                        ImmutableMap.of("{PROFILE_NAME}", activeProfile.user_nick_name)));
            }
            updateArrowIcon();
            ProfileImageModel.loadRoundImage(activeProfile, accountImage);
            signInButton.setClickable(true);
        }
    }

    private void showSnackbar(String text) {
        // Shown only when the context is a BaseActivity, anchored to its main_layout view. The
        // 3000 passed to Snackbar.make is a custom duration in milliseconds.
        AppCompatActivity activity = getActivity();
        if (activity != null) {
            View contentView = activity.findViewById(R.id.main_layout);
            Snackbar snackbar = Snackbar
                    .make(contentView, text, 3000);
            snackbar.getView().setBackgroundColor(AppUtils.getColor(context, R.color.highlight));
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(AppUtils.getColor(context, R.color.black));
            // The layout params are widened before show() so the bar spans the full width of its
            // parent.
            snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            snackbar.show();
        }
    }
}
