/*
 * Runs the main tabbed screen and the lifecycle and navigation around it. The view model's menu
 * items are turned into a new tab manager on each update. Each page change logs the tab being left
 * and the one selected, refreshes grid badges and shows a network alert unless it is suppressed.
 * onPause records a time and a marker that onStart reads to refresh all cached tabs after a long
 * pause; an app-wide lifecycle callback clears both whenever another activity starts. Back closes
 * the drawer first and otherwise needs a second press to exit, and logging out moves to the shell
 * activity.
 */
package com.symerex.client.connect.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.menu.MenuItem;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.mobile.epg.LiveFragment;
import com.symerex.client.util.NetworkUtil;
import com.windstream.tv.platform.R;

import androidx.lifecycle.ViewModelProviders;

import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.mainnav.MenuViewModel;
import app.alert.ErrorAlert;
import tv.client.app.shared.core.util.ActivityCallbacksAdapter;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import app.ui.base.BaseFragment;
import app.ui.base.BaseTabActivity;
import tv.client.app.shared.screens.profile.ProfileSelector;
import app.cache.tabs.FragmentTabManager;
import app.cache.tabs.TabsBinder;

import java.util.List;

public class MainActivity extends BaseTabActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tag under which the guide tab's child fragment manager stores the grid fragment;
     * getLandscapeGridFragment looks it up by this tag.
     */
    public static final String LANDSCAPE_GRID_TAG = "LANDSCAPE_GRID_VIEW_TAG";
    /**
     * Length in milliseconds of the window for the second back press; when it ends, exitPending is
     * cleared and the toast is cancelled.
     */
    public static final int BACK_KEY_PRESSED_DELAYED = 3000;
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Compared with lastTitle, which holds the class name from tabs.getFragmentClass, to tell when
     * the live tab is current.
     */
    public static final String LIVE_FRAGMENT_CLASS = "com.symerex.client.connect.mobile.epg.LiveFragment";

    private ProfileSelector profileSelector;

    /**
     * Index of the tab that was current before the latest page change; it is used for the
     * highest-index log and as the target when a failed load sends the user back.
     */
    private int previousTabIndex;
    private Toast toast;
    /**
     * True from a first back press until the timeout or onResume clears it; a back press while it
     * is true lets the activity close.
     */
    private boolean exitPending;
    /**
     * When true, the next onPageSelected skips the network alert; onPageSelected sets it back to
     * false every time.
     */
    private boolean suppressNetworkError;
    private MenuViewModel menuViewModel;
    /**
     * lastActiveTime and pauseMarker are set in onPause and read in onStart; the lifecycle
     * callback zeroes both when another activity starts, so time spent in other screens of the app
     * does not trigger the full refresh.
     */
    private long lastActiveTime;
    private int pauseMarker;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Field initializers run before onCreate, so the controller exists when onCreate registers the
     * listener.
     */
    private final LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedOut() {
            // On logout, opens the shell activity with the logout flag and finishes this one, so
            // the tabs do not stay on the back stack.
            Intent intent = new Intent(MainActivity.this.getApplicationContext(), MainShellActivity.class);
            intent.putExtra("isUserLoggingOut", true);
            startActivity(intent);
            MainActivity.this.finish();
        }

        @Override
        public void onLoggedIn() {
            // unused
        }
    };

    @Nullable
    private LiveFragment getLandscapeGridFragment() {
        // The guide tab holds the grid in its own child fragment manager.
        BaseFragment guide = tabs.getFragmentInstanceIfExistsByPath(getString(R.string.path_live));
        // Returns null when the guide tab has not been created or is not attached, so its child
        // fragment manager is only searched while it is added.
        return guide == null || !guide.isAdded() ? null
                : (LiveFragment) guide.getChildFragmentManager().findFragmentByTag(LANDSCAPE_GRID_TAG);
    }

    @Override
    public void setupViews() {
        searchEnabled = true;
        registerUniversalFilterReceiver();
        isTabsReady = true;

        setupToolbar();
        // the main screen has the menu drawer (its layout holds menu_drawer and menu)
        drawerEnabled = true;
        setupDrawer();
        // Registered here and unregistered in onDestroy.
        registerActivityCallbacks();
    }

    /**
     * Refresh all fragments in the cache.
     */
    private void refreshAllFragments() {
        // Copies the field to a local so that the null check and the loop use the same manager
        // even if setTabs replaces it; only added fragments are refreshed.
        FragmentTabManager<BaseFragment> tabsManager = tabs;
        if (tabsManager != null) {
            for (BaseFragment fragment : tabsManager.getAllExistingFragmentInstances()) {
                if (fragment.isAdded()) {
                    fragment.refreshData();
                }
            }
        }
    }

    private void registerActivityCallbacks() {
        lifecycleCallbacks = new ActivityCallbacksAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Starting any other activity clears the pause timing. Example: pause at T, a
                // settings screen starts, both fields become 0, and coming back does not refresh
                // every tab.
                if (activity != MainActivity.this) {
                    lastActiveTime = 0L;
                    pauseMarker = 0;
                }
            }

        };

        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Update highest index log when moving off a tab
     */
    private void updateHighestIndexLog() {
        FragmentTabManager<BaseFragment> tabsManager = tabs;
        if (tabsManager != null) {
            // Still points to the tab being left, because onPageSelected calls this before
            // updatePreviouslySelectedTabIndex.
            int targetTabId = previousTabIndex;
            BaseFragment targetFragment = tabsManager.getFragmentInstanceIfExists(targetTabId);
            if (targetFragment != null) {
                targetFragment.sendHighestIndexLog();
            } else {
                AppLogger.getLog().e(TAG, "Updating Highest index failed because fragment with id {} doesn't exist!", targetTabId);
            }
        }
    }


    @NonNull
    @Override
    public String getActivityName() {
        return getShortTag();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    public ErrorAlert.DismissListener getOnErrorListener() {
        return type -> {
            BaseFragment baseFragment = tabs.getFragmentInstanceIfExistsByClass(lastTitle);
            if (baseFragment != null) {
                // Reads and then clears the loaded flag, so each dismissal acts on the fragment's
                // current state.
                boolean hasLoadedData = baseFragment.hasLoadedData;
                baseFragment.hasLoadedData = false;

                if (!hasLoadedData) {
                    // Normally false here, because onPageSelected resets it, so this sets it true
                    // and the page change from the redirect below does not raise a second network
                    // alert.
                    suppressNetworkError = !suppressNetworkError;

                    // Redirect to previous tab
                    viewPager.setCurrentItem(previousTabIndex, true);
                }
            }
        };
    }

    @Override
    public String getScreenName() {
        // With no tabs yet, the fixed home name is returned; otherwise the name comes from the
        // current tab's fragment, or null if that fragment has not been created.
        if (tabs != null && !tabs.getAllExistingFragmentInstances().isEmpty()) {
            BaseFragment fragment = tabs.getFragmentInstanceIfExistsByClass(lastTitle);
            return fragment != null ? fragment.getScreenName() : null;
        } else {
            return "Home/Featured";
        }
    }

    /**
     * Set HP as current tab
     */
    public void setHomeAsCurrentTab() {
        setCurrentTabTo(0);
    }

    @Override
    public void onBackPressed() {
        // If drawer is open, let's close it
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        // First press: arm the exit, show the hint, and schedule the reset.
        if (!exitPending) {
            /* Will perform the action of back button on the second press.*/
            exitPending = true;
            String exitMessage = ClientDictionary.getInstance().getString(R.string.exit_with_back_key);

            /* Will display a toast message on first press of back button. */
            toast = ToastHelper.show(getApplicationContext(), exitMessage);

            /* Will be executed after a specified interval to set the value of flag exitPending to false*/
            new Handler().postDelayed(() -> {
                exitPending = false;
                toast.cancel();
            }, BACK_KEY_PRESSED_DELAYED);
        } else {
            // Second press within the window: cancel the toast, log usage time, and let the
            // default handling close the activity.
            ToastHelper.INSTANCE.cancel();

            // track App usage time before the app finishes
            AnalyticsTracker.logAppUsageDuration(getApplicationContext(), getString(R.string.app_name));

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // clean out stale live tab preferences
        SharedPrefsManager.getInstance().clearLiveTabPreferences();

        menuViewModel = ViewModelProviders.of(this).get(MenuViewModel.class);
        // The observer is bound to this activity's lifecycle; each emission replaces the whole tab
        // set through setTabs.
        menuViewModel.getMenuItems().observe(this, this::onMenuItemsUpdated);

        loginController.registerListener(loginListener);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        AppLogger.getLog().d(TAG, "onDestroy");
        if (profileSelector != null) {
            profileSelector.onStop();
        }
        pagerAdapter = null;
        viewPager = null;
        tabLayout = null;
        // The application holds its registered callbacks, so the callback is removed here to stop
        // it keeping this activity reachable.
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        loginController.unregisterListener(loginListener);
        super.onDestroy();
    }

    public void onMenuItemsUpdated(List<MenuItem> menuItems) {
        AppLogger.getLog().d(TAG, "Menu items updated!");
        // A new manager is built on every update instead of the old one being changed.
        setTabs(createTabAdapter(menuItems));
    }

    private FragmentTabManager<BaseFragment> createTabAdapter(List<MenuItem> menuItems) {
        return new FragmentTabManager<>(menuItems, getApplicationContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        // The goto_featured extra jumps to the first tab and skips deep-link handling; any other
        // intent is treated as a deep link.
        if (bundle != null && bundle.containsKey("goto_featured")) {
            viewPager.setCurrentItem(0);
            currentTabIndex = 0;
        } else {
            handleDeepLink(intent);
        }

        // Stored so that later calls to getIntent return this newest intent.
        setIntent(intent);
    }

    @Override
    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return this;
    }

    @Override
    public boolean isSwipeEnabled() {
        // Swiping is off, so pages change only through the tabs or in code.
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.landing_pager);
        tabLayout = findViewById(R.id.tabs);
    }

    @Override
    public void onPageSelected(int position) {
        // Captured before lastTitle changes, so the log shows both the old tab and the new one.
        String prevTag = getShortTag();

        // The modulo keeps the position inside the tab count. For example, with 5 tabs, position 7
        // maps to tab 2.
        lastTitle = tabs.getFragmentClass(position % tabs.getSize());
        currentTabIndex = position;

        LiveFragment landscapeFragment = getLandscapeGridFragment();
        String newTag = getShortTag();
        AppLogger.getLog().d(TAG, "Tab selected: {} Previous tab: {}", newTag, prevTag);

        if (LIVE_FRAGMENT_CLASS.equals(lastTitle)) {
            // The result is ignored here; only onResume uses it to decide whether to refresh.
            checkIsAutomaticTimeDisabled();
        }

        // refresh the grid's badge/banner view if it is currently visible to the user
        if (landscapeFragment != null && landscapeFragment.getUserVisibleHint()) {
            landscapeFragment.refreshBadges();
        }

        refreshMenuActiveState();

        // since we are leaving this tab on this page change, we need
        // to inform it that it can perform a log for highest index
        updateHighestIndexLog();
        // Must run after updateHighestIndexLog, which still needs the index of the tab being left.
        updatePreviouslySelectedTabIndex();
        logScreenView();

        if (!suppressNetworkError && !NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            new ErrorAlert.Builder(ErrorType.NETWORK_ERROR).show();
        }

        suppressNetworkError = false;
    }

    public void updatePreviouslySelectedTabIndex() {
        // The pager's current item is now the new tab, so on the next change this index names the
        // tab being left.
        previousTabIndex = viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records when and that the activity paused, for the refresh check in onStart.
        lastActiveTime = System.currentTimeMillis();
        pauseMarker = 39325;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.getLog().d(TAG, "MainActivity: onResume(). {}", toString());
        // reset exitPending for use in handling the Back press behavior
        exitPending = false;

        if (LIVE_FRAGMENT_CLASS.equals(lastTitle)) {
            // The live tab is refreshed only when the automatic-time check returns true.
            if (checkIsAutomaticTimeDisabled()) {
                LiveFragment liveFragment = (LiveFragment) tabs.getFragmentInstanceIfExistsByPath(getString(R.string.path_live));
                if (liveFragment != null) {
                    liveFragment.refreshData();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        long now = System.currentTimeMillis();
        // Refreshes every tab when the activity was paused and at least 300000 ms have passed. For
        // example, paused at 1,000,000 and started at 1,400,000 gives a gap of 400,000, so the
        // tabs refresh.
        if (pauseMarker == 39325 && now - lastActiveTime >= 300000) {
            refreshAllFragments();
        }
        if (FeatureFlags.getEnableProfileSelection()) {
            // Any earlier selector is stopped before a new one is made, so only one is started at
            // a time.
            if (profileSelector != null) {
                profileSelector.onStop();
            }
            profileSelector = new ProfileSelector(this, AppManager.getDependencyProvider().provideProfileManager(), AppManager.getDependencyProvider().provideLoginController());
            profileSelector.onStart();
        }
        // Cleared so the check measures only the time from the next pause.
        lastActiveTime = 0L;
    }

    @Override
    public void onStop() {
        // The selector acts only while this screen is started: the chooser in front switches the
        // profile itself, and the login that switch tells of must not open a second chooser.
        if (profileSelector != null) {
            profileSelector.onStop();
        }
        super.onStop();
    }

    @Override
    public void onUniversalFilterChanged() {
        super.onUniversalFilterChanged();

        FragmentTabManager<BaseFragment> tabsManager = tabs;
        if (tabsManager != null) {
            // Only fragments that are added receive the filter change.
            for (BaseFragment fragment : tabsManager.getAllExistingFragmentInstances()) {
                if (fragment.isAdded()) {
                    fragment.notifyUniversalFilterChanged();
                }
            }
        }
    }

    @Override
    public String getHomePath() {
        return getString(R.string.path_home);
    }

    @Override
    public void refreshUI(String tag) {
        FragmentTabManager<BaseFragment> tabsManager = tabs;
        if (tabsManager != null) {
            // Unlike the other loops here, this one calls every cached fragment, whether it is
            // added or not.
            for (BaseFragment fragment : tabsManager.getAllExistingFragmentInstances()) {
                fragment.refreshUI(tag);
            }

            //update the PIN icon based on the active profile
            refreshDvrProfileIcon();
        }
    }

    private void refreshDvrProfileIcon() {
        TabsBinder tabsBinder = new TabsBinder(AppManager.getDependencyProvider().provideClientDictionary(), AppManager.getDependencyProvider().provideProfileManager());
        // The icon is updated only while the tab manager, pager and tab layout all still exist;
        // onDestroy nulls the pager and layout.
        if (tabs != null && viewPager != null) {
            if (tabLayout != null) {
                tabsBinder.updateDvrProfileIcon(tabLayout, tabs);
            }
        }
    }

    @Override
    public String toString() {
        // Used by the log line in onResume.
        return "Values=[" + "mCurrentItem=" + currentTabIndex + ", mCurrentFragmentTag=" + getShortTag() + "]";
    }

    public void clearFragmentsAndNotify() {
        // Drops the cached fragments and then notifies the adapter, so the pager rebuilds its
        // pages.
        tabs.clearAllFragmentInstances();
        pagerAdapter.notifyDataSetChanged();
    }
}
