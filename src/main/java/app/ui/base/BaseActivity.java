/*
 * Base screen behaviour for the app's activities, layered on app.core.BaseActivity: toolbar and
 * support action bar setup, an optional side drawer with profile switching, an options menu with a
 * search item, deep-link query handling, delayed network-loss alerts, a recording quota downgrade
 * dialog and analytics screen-view logging. onCreate may finish at once when the app lifecycle
 * sends the user to splash; otherwise it reads the deep link and wires profile-switch observers
 * into the drawer menu. onResume registers the network listener, quota subscription and message
 * check, and onPause removes them, so they are live only while the screen is in front. Subclasses
 * set drawerEnabled and searchEnabled, call setupToolbar and setupDrawer, and override hooks such
 * as getContentItem, getOfferSkuIds, getNetworkRetryDelay and onUniversalFilterChanged.
 */
package app.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.recording.QuotaType;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.MobileAppManager;
import com.symerex.client.connect.mobile.menu.MenuLayout;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.util.NetworkUtil;
import com.symerex.client.vending.VendingManager;
import com.windstream.tv.platform.R;

import app.alert.AlertDialogFragment;
import analytics.tracking.AnalyticsTracker;
import app.cache.dialogs.DialogManager;
import app.cache.dialogs.ViewUtils;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinkParams;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.pricing.PurchaseManager;
import app.profile.ProfileViewModel;
import app.shop.details.ContinueWatchingScreen;
import app.shop.details.ShopActivity;
import app.ui.menu.MenuItem2;
import app.vending.offers.OfferDetails;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements NetworkListener so that the instance added in onResume and removed in onPause gets
 * connect and disconnect callbacks, which cancel or schedule the network alert.
 */
public abstract class BaseActivity extends app.core.BaseActivity
        implements NetworkManager.NetworkListener {
    /**
     * Starts false; handleDeepLink overwrites it from the link's query, where a missing key counts
     * as true.
     */
    public boolean deepLinkEnabled = false;
    /**
     * The drawer fields are filled only by setupDrawer when drawerEnabled is true, and onDestroy
     * sets them back to null, so code outside the drawer callbacks must null-check them.
     */
    public DrawerLayout drawerLayout;
    public MenuLayout menuLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Read each time onCreateOptionsMenu builds the menu; when false, the search item is hidden.
     */
    public boolean searchEnabled = false;
    /**
     * Gates setupDrawer, the toggle sync in onPostCreate, the menu-key handling, drawer-aware item
     * handling and refreshMenuActiveState.
     */
    public boolean drawerEnabled = false;
    public String lastTitle = "";
    public BroadcastReceiver universalFilterReceiver;
    /**
     * Kept so cancelQuotaSubscription can drop the previous subscription, which keeps at most one
     * live at a time.
     */
    public Subscription quotaSubscription;
    /**
     * Written only when a deep link carries a preferredNetwork key; otherwise it keeps whatever
     * value it had.
     */
    public String preferredNetwork;
    public ProfileViewModel profileViewModel;
    /**
     * Stays null when the layout has no R.id.toolbar, and getSupportActionBar then hides the
     * action bar and returns null.
     */
    public Toolbar toolbar;
    /**
     * One final instance, so the same reference that postDelayed schedules can later be cancelled
     * with removeCallbacks; a fresh lambda on each post could not be removed.
     */
    public final Runnable networkAlertRunnable = () -> NetworkManager.showNetworkAlert(null);

    /**
     * Set true if this activity should process deep links.
     *
     * @param enabled set true if this activity should process deep links.
     */
    public void setDeepLinkEnabled(boolean enabled) {
        deepLinkEnabled = enabled;
    }

    /**
     * Hook for logScreenView; the default null makes it reset the tracker's content info (except
     * on ContinueWatchingScreen) and write a debug line.
     */
    public Object getContentItem() {
        return null;
    }

    /**
     * Delay in milliseconds before the network alert is shown; the default 0 runs it as soon as
     * the handler processes the post.
     */
    public int getNetworkRetryDelay() {
        return 0;
    }

    /**
     * @return Returns color resource id of the search menu icon.
     */
    @ColorRes
    public int getSearchIconColor() {
        return R.color.search_icon_color;
    }

    /**
     * A null or empty list skips the offer lookup in logScreenView, leaving offer details null.
     */
    public List<String> getOfferSkuIds() {
        return null;
    }

    /**
     * The framework action bar is never used; callers must go through getSupportActionBar.
     */
    @Override
    @Deprecated
    public android.app.ActionBar getActionBar() {
        return null;
    }

    /**
     * Returns true only when the "show auto time dialog" preference is set and
     * Settings.Global.AUTO_TIME is off; a missing setting reads as 0 and counts as off. In that
     * case it also shows a dialog that cannot be cancelled.
     */
    public boolean checkIsAutomaticTimeDisabled() {
        if (!SharedPrefsManager.getInstance().showAutoTimeDialog()) {
            return false;
        }

        boolean isAutomaticTimeOnValue = Settings.Global.getInt(getContentResolver(),
                Settings.Global.AUTO_TIME, 0) == 1;
        if (!isAutomaticTimeOnValue) {
            new AlertDialogFragment.AlertDialogBuilder()
                    .title(R.string.device_error_title)
                    .message(R.string.auto_date_time_off)
                    .cancelable(false)
                    .positiveButtonText(R.string.close)
                    .onShowListener((dialog) -> {
                        // The checkbox comes from the dialog_with_checkbox custom view. Checking
                        // it stores false, so later calls return false at the first test;
                        // unchecking it restores true.
                        CheckBox checkBox = dialog.findViewById(R.id.dialog_checkbox);
                        checkBox.setHint(ClientDictionary.getInstance()
                                .getString(R.string.do_not_show_again));
                        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                                SharedPrefsManager.getInstance().setShowAutoTimeDialog(!isChecked));
                    })
                    .customView(R.layout.dialog_with_checkbox)
                    .show(this);
        }

        return !isAutomaticTimeOnValue;
    }

    /**
     * Does nothing when the layout has no toolbar. The title is the activity's manifest label
     * resource resolved through the client dictionary; a labelRes of 0 means no label, and the
     * title is left as it was.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setLogoDescription(R.string.logo_description);
            // toolbar is assigned before this call, so the overridden getSupportActionBar below
            // returns the real bar here instead of hiding it.
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(true);
                try {
                    ActivityInfo info = getPackageManager().getActivityInfo(
                            getComponentName(), 0);
                    if (info != null && info.labelRes != 0) {
                        actionBar.setTitle(AppManager.getDependencyProvider()
                                .provideClientDictionary().getString(info.labelRes));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A failed lookup is only logged; the toolbar keeps its default title.
                    AppLogger.getLog().e(TAG, " failed to set title, message {}", e.getMessage());
                }

            }
        }
    }

    /**
     * Returns at once unless drawerEnabled. The layout must then contain R.id.menu_drawer and
     * R.id.menu, since neither lookup is null-checked. Profile switches from the menu go to the
     * view model, and their results come back through the observers set up in onCreate.
     */
    public void setupDrawer() {
        if (!drawerEnabled) {
            return;
        }
        drawerLayout = findViewById(R.id.menu_drawer);
        drawerLayout.setScrimColor(getResources().getColor(R.color.side_menu_scrim_color));

        menuLayout = findViewById(R.id.menu);
        menuLayout.setDrawerLayout(drawerLayout);
        menuLayout.setOnProfileSwitchAction(profileId -> profileViewModel.switchProfile(profileId));
        // Both settle callbacks call refreshOptionsMenu, so onCreateOptionsMenu rebuilds the menu
        // whenever the drawer fully opens or closes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,
                R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                refreshOptionsMenu();
                // Closing returns the drawer menu to its list view, so it opens on the list next
                // time.
                menuLayout.showMenuListView();
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                refreshOptionsMenu();
                // -1 means no row is selected; opening then selects row 0, so the drawer always
                // shows a highlighted entry.
                if (menuLayout.getSelectedRowIndex() == -1) {
                    menuLayout.setSelectedRow(0);
                }
                super.onDrawerOpened(drawerView);
            }
        };


        // set the swipe listener for drawer
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public Intent getParentActivityIntent() {
        // The "activity_parent_class_extra" extra holds a fully qualified class name, which
        // overrides the manifest parent. If that class cannot be loaded, or the extra is absent,
        // the manifest parent from super is used instead.
        Intent intent = getIntent();
        Intent parentIntent = null;
        if (intent != null && intent.getExtras() != null &&
                intent.getExtras().containsKey("activity_parent_class_extra")) {
            // parent activity class is taken from the intent extra
            try {
                String extra = intent.getExtras()
                        .getString("activity_parent_class_extra");

                Class<?> cls = Class.forName(extra);
                parentIntent = new Intent(this, cls);
            } catch (ClassNotFoundException e) {
                parentIntent = super.getParentActivityIntent();
            }
        } else {
            parentIntent = super.getParentActivityIntent();
        }
        return parentIntent;
    }

    @Override
    public ActionBar getSupportActionBar() {
        // Whenever toolbar is null, any action bar supplied by the theme is hidden and null is
        // returned, so callers that null-check skip action bar work on screens without a toolbar.
        ActionBar supportActionBar = super.getSupportActionBar();
        if(toolbar == null) {
            if(supportActionBar != null) {
                supportActionBar.hide();
            }
            supportActionBar = null;
        }
        return supportActionBar;
    }

    /**
     * Listens through LocalBroadcastManager, so only in-process broadcasts with this action
     * arrive, and each one is forwarded to the onUniversalFilterChanged hook.
     */
    public void registerUniversalFilterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.symerex.mobiconnect.UNIVERSAL_FILTERS_RECEIVED");
        universalFilterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onUniversalFilterChanged();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(universalFilterReceiver,
                intentFilter);
    }

    /**
     * Refreshes the state of the menu item based on activity's current state.
     */
    public void refreshMenuActiveState() {
        // menuLayout is null before setupDrawer and after onDestroy, hence the check. The menu
        // marks its active entry by the simple class name from getActivityName.
        if (drawerEnabled && menuLayout != null) {
            this.menuLayout.invalidateMenuActiveState(getActivityName());
        }
    }

    /**
     * Refresh Options Menu and Action Bar.
     */
    public void refreshOptionsMenu() {
        // Makes the framework call onCreateOptionsMenu again, which rebuilds the menu from
        // scratch.
        invalidateOptionsMenu();
    }

    public void lockScreenOrientation() {
        // Called first in onCreate, before super.onCreate.
        ViewUtils.setScreenOrientation(this);
    }

    public void subscribeQuotaChanges() {
        // Cancelling first keeps a single subscription across repeated onResume calls.
        cancelQuotaSubscription();
        quotaSubscription = RecordingManager.INSTANCE.getQuotaChangeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quotaChangeEvent -> {
                    // The dialog appears only when the event allows an alert and the new quota
                    // type is ZERO; any other change is ignored.
                    if (quotaChangeEvent.getAllowAlertOnQuotaDowngrade() &&
                            quotaChangeEvent.getNewQuotaType() == QuotaType.ZERO){
                        showNoNdvrDowngradeDialog();
                    }
                });
    }

    private void showNoNdvrDowngradeDialog() {
        new AlertDialogFragment.AlertDialogBuilder()
                .message(R.string.no_ndvr_subscription_downgrade_detected)
                .positiveButtonText(R.string.ok)
                .cancelable(false)
                .show();
    }

    @Override
    public void logScreenView() {
        // A null screen name skips all tracking and only writes a debug line.
        String screenName = getScreenName();
        if (screenName != null) {
            List<String> skuIds = getOfferSkuIds();
            List<OfferDetails> offerDetails = null;
            if(skuIds != null && !skuIds.isEmpty()) {
                VendingManager vm = VendingManager.getInstance();
                // The purchased flag is computed for the same SKU list and passed along with it.
                offerDetails = vm.getOfferDetailsBySkuIds(skuIds, vm.isPurchasedBySkuIds(skuIds));
            }
            // On the pack details screen, offer info is filled only when details exist, so a null
            // never overwrites it there; every other screen passes the value even when it is null.
            if("Shop/Pack Details Page".equals(screenName)) {
                if (offerDetails != null) {
                    AnalyticsTracker.fillOfferInfo(offerDetails);
                }
            } else {
                AnalyticsTracker.fillOfferInfo(offerDetails);
            }
            // determine object
            Object contentItem = getContentItem();
            if (contentItem != null) {
                if (contentItem instanceof VideoOnDemandData) {
                    VideoOnDemandData vod = (VideoOnDemandData) contentItem;
                    AnalyticsTracker.fillContentInfo(vod, null);
                    AppLogger.getLog().getContentInfo().update(vod, null);
                } else if (contentItem instanceof SeriesData) {
                    SeriesData series =  (SeriesData)contentItem;
                    AnalyticsTracker.fillContentInfo(null, series);
                    AppLogger.getLog().getContentInfo().update(null, series);
                } else if (contentItem instanceof ChannelItem) {
                    ChannelItem channel = (ChannelItem) contentItem;
                    AnalyticsTracker.fillContentInfo(channel, null);
                    AppLogger.getLog().getContentInfo().update(channel, null);
                } else if (contentItem instanceof ProgramItem) {
                    ProgramItem program = (ProgramItem) contentItem;
                    AnalyticsTracker.fillContentInfo(null, program);
                    AppLogger.getLog().getContentInfo().update(null, program.getData());
                } else if (contentItem instanceof ContentData) {
                    ContentData contentData = (ContentData)contentItem;
                    AnalyticsTracker.fillContentInfo(contentData);
                    AppLogger.getLog().getContentInfo().updateContentData(contentData);
                }
            } else {
                // ContinueWatchingScreen keeps the content info already filled; every other screen
                // without a content item clears it.
                if (!(this instanceof ContinueWatchingScreen)) {
                    AnalyticsTracker.resetContentInfo();
                }
                AppLogger.getLog().d(TAG, "getContentInfo() was not implemented for class {}",
                        this.getClass().getSimpleName());
            }

            // Both the analytics tracker and the app log event receive the same screen name.
            AnalyticsTracker.logScreenView(screenName);
            AppLogger.getLog().handleEvent(new ViewedScreenEvent(screenName));
        } else {
            AppLogger.getLog().d(TAG, "getScreenName() was not implemented for class {}",
                    this.getClass().getSimpleName());
        }
    }

    public void unregisterUniversalFilterReceiver() {
        // An IllegalArgumentException from the manager is logged rather than passed on, and the
        // field is cleared either way, so calling this twice does no harm.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(universalFilterReceiver);
        } catch (IllegalArgumentException e) {
            AppLogger.getLog().e(TAG,
                    "mUniversalFiltersReceiver is already unregistered, message {}", e.getMessage());
        }
        universalFilterReceiver = null;
    }

    @Override
    public boolean navigateUpTo(@NonNull Intent upIntent) {
        // When the framework cannot navigate up, the up intent is started directly with CLEAR_TOP
        // and SINGLE_TOP, which brings an existing instance in the back stack to the front. The
        // method reports true in both cases.
        boolean upToResult = super.navigateUpTo(upIntent);
        if (!upToResult) {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(upIntent);
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        lockScreenOrientation();
        // When the lifecycle says to go to splash, the saved state is not given to super, so
        // nothing is restored. The activity then finishes and returns before deep-link handling
        // and the observers are set up.
        boolean shouldThrowUserToSplash = AppManager.getAppLifecycle()
                .shouldThrowUserToSplash(this);
        super.onCreate(shouldThrowUserToSplash ? null : savedInstanceState);
        if (shouldThrowUserToSplash) {
            finish();
            return;
        }
        handleDeepLink(getIntent());
        subscribeToDictionaryLanguageChangedObservable();
        // The view model is scoped to this activity through ViewModelProviders.of(this).
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        profileViewModel.getOnProfileSwitched().observe(this,
                profile -> {
                    // Both observers null-check menuLayout, because the drawer may be disabled or
                    // already torn down.
                    if (menuLayout != null) {
                        menuLayout.onProfileSwitchedSuccessfully(profile);
                    }
        });
        profileViewModel.getOnProfileSwitchingFailed().observe(this,
                profileSwitchError -> {
                    if (menuLayout != null) {
                        menuLayout.onProfileSwitchFailed(profileSwitchError.getProfileId(),
                                profileSwitchError.getError());
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Clearing first stops repeated invalidation from inflating duplicate items. R.menu.main
        // must contain action_search, since that lookup is not null-checked.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        if (searchEnabled) {
            // Wrapping the icon lets DrawableCompat apply the tint from getSearchIconColor on
            // every API level.
            Drawable icon = DrawableCompat.wrap(searchMenuItem.getIcon());
            DrawableCompat.setTint(icon, getResources().getColor(getSearchIconColor()));
            searchMenuItem.setIcon(icon);
            // MenuItem.setContentDescription exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                searchMenuItem.setContentDescription(AppManager.getDependencyProvider()
                        .provideClientDictionary().getString("accessibility_search_menu"));
            }
        } else {
            searchMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Teardown runs after super.onDestroy. The receiver is unregistered even if it was never
        // registered, which the catch in unregisterUniversalFilterReceiver allows.
        super.onDestroy();
        AppLogger.getLog().d(TAG, " onDestroy {} ", this.getClass().getSimpleName());
        unregisterUniversalFilterReceiver();
        if (menuLayout != null) {
            menuLayout.hideProgressDialog();
        }
        if (drawerLayout != null) {
            // The drawer listener is dropped and the drawer fields set to null, so the toggle no
            // longer points into a destroyed layout.
            drawerLayout.setDrawerListener(null);
            drawerLayout = null;
        }
        menuLayout = null;
        drawerToggle = null;
        unsubscribeToDictionaryLanguageChangedObservable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer on, the hardware menu key opens or closes the start drawer; in every
        // case the key still goes on to super.
        if (drawerEnabled && drawerLayout != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkConnected(NetworkUtil.NetworkInfo networkInfo) {
        // A reconnect before the delay runs out cancels the pending alert.
        mHandler.removeCallbacks(networkAlertRunnable);
    }

    @Override
    public void onNetworkDisconnected() {
        // No alert is scheduled in airplane mode, but any purchase in progress is cancelled either
        // way.
        if (!NetworkUtil.isAirplaneModeOn(this)) {
            mHandler.postDelayed(networkAlertRunnable, getNetworkRetryDelay());
        }
        PurchaseManager.getInstance().purchaseCancel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is parsed directly; getIntent() is not updated here.
        handleDeepLink(intent);
    }

    /**
     * No-op hook, called from the local broadcast receiver.
     */
    public void onUniversalFilterChanged() {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Without a drawer, handling goes straight to super. Otherwise super's handling comes
        // first, and only items it does not consume reach the home toggle and search checks below.
        if (!drawerEnabled) {
            return super.onOptionsItemSelected(item);
        }

        // Handle action bar item clicks here.
        boolean result = super.onOptionsItemSelected(item);
        if (!result) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                if (drawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
            } else if (id == R.id.action_search) {
                // Search opens through the search deep link with CLEAR_TOP.
                Navigator2.goTo(this, DeepLinks.getSearch(),
                        new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP});
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the listener and subscription set up in onResume, so no alerts or dialogs fire
        // while the screen is in the background.
        NetworkManager.getInstance().removeListener(this);
        MobileAppManager.getWarden().cancelMessages();
        cancelQuotaSubscription();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerToggle must exist here, so a subclass that sets drawerEnabled must call
        // setupDrawer during onCreate.
        if (drawerEnabled) {
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always true with no changes, so the search setting applies only when onCreateOptionsMenu
        // runs.
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        AppLogger.getLog().d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(inState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.getLog().d(TAG, " onResume {} ", this.getClass().getSimpleName());
        // The drawer menu state and contents are refreshed on every resume, since another screen
        // may have changed them.
        this.refreshMenuActiveState();
        NetworkManager.getInstance().addListener(this);
        PurchaseManager.getInstance().resumeOffer();
        if (this.menuLayout != null) {
            this.menuLayout.updateMenu();
        }
        MobileAppManager.getWarden().messageCheck(this);
        subscribeQuotaChanges();

        // Schedules the same delayed alert as onNetworkDisconnected, based on the network state
        // found at resume, again skipping airplane mode.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (!NetworkUtil.isAirplaneModeOn(this)) {
                mHandler.postDelayed(networkAlertRunnable, getNetworkRetryDelay());
            }
        }
    }

    public void selectItem(MenuItem2 item) {
        // Menu entries are matched by their type string, and unknown types are ignored.
        // "FeaturedFragment" on MainActivity switches its pager to tab 0 in place; anywhere else
        // it navigates home with CLEAR_TOP and NEW_TASK plus the goto_featured and
        // allow_app_launch extras.
        switch (item.getType()) {
            case "FeaturedFragment":
                if (this instanceof MainActivity) {
                    // already on the main screen: just set the current menu and tab to featured
                    this.refreshMenuActiveState();
                    ((MainActivity) this).updatePreviouslySelectedTabIndex();
                    ((MainActivity) this).viewPager.setCurrentItem(0);
                    ((MainActivity) this).clearFragmentsAndNotify();
                } else {
                    Navigator2.goTo(this, DeepLinks.getHome(),
                            new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK},
                            -1,
                            new Intent().putExtra("goto_featured", true)
                                    .putExtra("allow_app_launch", true));
                }
                break;
            case "ShopActivity":
                // There is no navigation when this screen is already the shop.
                if (!(this instanceof ShopActivity)) {
                    Navigator2.goTo(this, DeepLinks.getShop(), null, -1, null);
                }

                break;
            case "ParentalControlsOptionPage":
                openParentalControls();
                break;
            case "DeviceInfoPage":
                Navigator2.goTo(this, DeepLinks.getDeviceInfo());
                break;
            case "LegalPage":
                Navigator2.goTo(this, DeepLinks.getLegal());
                break;
            case "EasterEggSettings":
                Navigator2.goTo(this, DeepLinks.getEasterEgg());
                break;
            default:
                break;
        }
    }

    /**
     * Switches the main screen's pager to the given tab.
     * @param tabIndex tab item index
     */
    public void setTabAtIndex(int tabIndex) {
        // Does nothing on activities other than MainActivity, or when its pager is null.
        if (this instanceof MainActivity) {
            ViewPager viewPager = ((MainActivity) this).viewPager;
            if (viewPager != null) {
                viewPager.setCurrentItem(tabIndex);
            }
        }
    }

    private void openParentalControls() {
        // With no active profile, nothing happens. With a PIN enabled, the parental control screen
        // opens; without one, the drawer closes and the create-PIN dialog is shown instead.
        Profile profile = AppManager.getDependencyProvider().provideProfileManager().getActiveProfile();
        if (profile != null) {
            if (profile.account.pin_enabled) {
                Navigator2.goTo(this, DeepLinks.getParentalControl());
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
                DialogManager.getInstance().showCreatePinDialog(this);
            }
        }
    }

    public String getActivityName() {
        // Also the key that refreshMenuActiveState passes to the drawer menu.
        return getClass().getSimpleName();
    }

    private void handleDeepLink(Intent intent) {
        // A null intent or an intent without data leaves all fields unchanged.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // getBooleanQueryParameter defaults to true, so a link without the key enables
                // deep links; a value of "false" or "0" disables them. For example, a query with
                // the key set to false gives false. This local shadows the field, which
                // setDeepLinkEnabled writes.
                boolean deepLinkEnabled = data.getBooleanQueryParameter(
                        DeepLinkParams.DEEPLINK_QUERY_KEY, true);
                AppLogger.getLog().d(TAG, " received deeplink {} ", data.toString());
                setDeepLinkEnabled(deepLinkEnabled);
                // The presence check stops an absent key from overwriting an earlier
                // preferredNetwork with null.
                if (data.getQueryParameterNames().contains("preferredNetwork")) {
                    preferredNetwork = data.getQueryParameter("preferredNetwork");
                }
            }
        }
    }

    private void cancelQuotaSubscription() {
        // Safe to call repeatedly; after the first call the field is null and later calls do
        // nothing.
        if (quotaSubscription != null) {
            quotaSubscription.unsubscribe();
            quotaSubscription = null;
        }
    }

    public void configureTabLayout(TabLayout tabLayout) {
        // Tabs are first measured in scrollable mode with unspecified specs (0, 0) to get their
        // natural width. That width is compared with the screen's long side on tablets and its
        // short side on phones.
        if (tabLayout == null) {
            return;
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.measure(0, 0);
        int tabLayoutWidth = tabLayout.getMeasuredWidth();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1080x1920 phone the measure is 1080; tabs measuring 900 switch to fixed,
        // fill-width tabs, while tabs measuring 1200 stay scrollable. On a 1200x1920 tablet the
        // same tabs are compared with 1920.
        int screenMeasure = AppManager.isTablet() ?
                Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) :
                Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // tabs fit on screen: stretch them over the full width
        if (tabLayoutWidth < screenMeasure) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // The layout params are set to match the parent's width, so the fixed tabs spread
            // across the whole screen rather than their measured width.
            ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabLayout.setLayoutParams(params);
        }
    }

}
