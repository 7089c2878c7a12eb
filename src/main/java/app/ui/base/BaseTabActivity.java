/*
 * Runs a tabbed screen in a fixed startup order: onCreate runs onPreSetup, sets the layout and
 * calls initViews to bind the pager and tab strip. initActivity then wires the page listener and
 * swipe mode, lets the subclass build tabs, hides the strip when there is at most one tab, and
 * routes the launching intent. A deep link picks a tab by home path, by exact tab path, or by a
 * tab able to resolve it. If that tab's fragment does not exist yet, the path waits in
 * pendingDeepLink and is handed over as fragment arguments when the adapter creates it.
 */
package app.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.CustomSwipeViewPager;
import com.symerex.client.connect.core.ui.alert.ErrorType;

import app.alert.ErrorAlert;
import app.cache.dialogs.ViewUtils;
import app.cache.tabs.FragmentTabManager;
import app.cache.tabs.TabPagerAdapter;
import app.logging.AppLogger;
import app.navigation.deeplink.Navigator2;
import app.util.StringUtils;

/**
 * Base for screens that show fragments as tabs in a ViewPager. Subclasses supply the layout, bind
 * viewPager and tabLayout in initViews, and must set tabs by the end of setupViews for tab
 * visibility to be applied.
 */
public abstract class BaseTabActivity extends BaseActivity {

    public CustomSwipeViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentTabManager<BaseFragment> tabs;
    public TabPagerAdapter pagerAdapter;
    public PendingDeepLink pendingDeepLink;
    /**
     * Index of the tab to show. Deep-link handling updates it, and onStart applies it to the pager
     * again.
     */
    public int currentTabIndex;
    public boolean isTabsReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreSetup();
        setContentView(getContentLayoutId());
        initViews();
        initActivity();
    }

    @CallSuper
    public void onPreSetup() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped until setTabs has supplied a non-empty manager. The modulo keeps the title
        // lookup inside the tab range; for example, index 5 with 3 tabs reads tab 2.
        if (tabs != null && tabs.getSize() != 0) {
            lastTitle = tabs.getFragmentClass(currentTabIndex % tabs.getSize());
            viewPager.setCurrentItem(currentTabIndex);
        }
    }

    @LayoutRes
    public abstract int getContentLayoutId();

    public abstract void initViews();

    public abstract void setupViews();

    public abstract ViewPager.OnPageChangeListener getPageChangeListener();

    public boolean isSwipeEnabled() {
        return AppManager.isMobile();
    }

    public abstract String getHomePath();

    /**
     * Returns the text after the last dot of lastTitle, so "a.b.HomeFragment" gives
     * "HomeFragment". A title with no dot is returned whole, and an empty one becomes "EMPTY_TAG".
     */
    public String getShortTag() {
        String shortTag;

        if (StringUtils.isEmpty(lastTitle)) {
            shortTag = "EMPTY_TAG";
        } else {
            if (lastTitle.contains(".")) {
                shortTag = lastTitle.substring(lastTitle.lastIndexOf(".") + 1);
            } else {
                shortTag = lastTitle;
            }
        }

        return shortTag;
    }

    @CallSuper
    public void initActivity() {
        initListeners();
        setupViews();
        updateTabVisibility();
        handleDeepLink(getIntent());
    }

    public void setCurrentTabTo(final int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }

    public int getCurrentTabIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * If no tab manager has been set yet, the strip's visibility is left unchanged.
     */
    public void updateTabVisibility() {
        if (tabs != null) {
            tabLayout.setVisibility((tabs.getSize() > 1) ? View.VISIBLE : View.GONE);
        }
    }

    public void handleDeepLink(final Intent intent) {

        // A null intent is ignored entirely, including the goto extra.
        if (intent == null) {
            return;
        }

        final Uri data = intent.getData();

        if (data != null && data.getPath() != null) {
            final String path = data.getPath();
            AppLogger.getLog().d(TAG, "checkDeepLinkData Path {} ", path);

            // The home path is compared ignoring case and always resets the pager to the first
            // tab.
            if (path.equalsIgnoreCase(getHomePath())) {
                currentTabIndex = 0;
                viewPager.setCurrentItem(0, true);
            } else {
                if (tabs.containsPath(path)) {
                    currentTabIndex = tabs.getPositionByPath(path);
                    viewPager.setCurrentItem(currentTabIndex, true);
                } else {
                    // A result of -1 means no tab can resolve the path. An error alert is then
                    // shown, and dismissing it returns the pager to tab 0.
                    final int index = tabs.getTabThatCanResolvePath(path);
                    if (index != -1) {
                        currentTabIndex = index;
                        viewPager.setCurrentItem(index, true);

                        // An existing fragment handles the path at once. Otherwise the path and
                        // index are parked so that getItem can deliver them when the adapter
                        // builds that fragment.
                        final BaseFragment fragment = tabs.getFragmentInstanceIfExists(currentTabIndex);
                        if (fragment != null) {
                            fragment.handleDeepLink(path);
                        } else {
                            pendingDeepLink = new PendingDeepLink(path, index);
                        }
                    } else {
                        new ErrorAlert.Builder(ErrorType.DEEPLINK_ERROR).onErrorDismissed(errorType -> viewPager.setCurrentItem(0, true)).show();
                    }
                }
            }
        }


        // Extras are checked separately from the URI, so one intent can both switch tabs and
        // navigate onward through Navigator2.
        final Bundle extras = intent.getExtras();

        final String gotoAppKey = "goto_app_extra_uri";
        if (extras != null && extras.containsKey(gotoAppKey)) {
            Navigator2.goTo(this, extras.getString(gotoAppKey));
        }
    }

    /**
     * Each call stores the manager and creates a new adapter over it. It then links tabLayout to
     * viewPager and lastly applies configureTabLayout to the linked layout.
     */
    public void setTabs(FragmentTabManager<BaseFragment> tabManager) {
        this.tabs = tabManager;
        pagerAdapter = createPagerAdapter(tabs);
        viewPager.setAdapter(pagerAdapter);
        ViewUtils.setupWithViewPager(tabLayout, viewPager, tabManager);
        configureTabLayout(tabLayout);
    }

    private TabPagerAdapter createPagerAdapter(FragmentTabManager<BaseFragment> tabs) {
        return new TabPagerAdapter(getSupportFragmentManager(), tabs) {
            @Override
            public Fragment getItem(final int position) {

                // Arguments are attached only when the created fragment is at the pending tab
                // index. The pending link is then cleared, so the path under
                // "deeplink_handler_bundle_key" is delivered once.
                final Fragment fragment = super.getItem(position);

                if (fragment != null && pendingDeepLink != null && pendingDeepLink.tabIndex == position) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("deeplink_handler_bundle_key", pendingDeepLink.path);
                    fragment.setArguments(bundle);
                    pendingDeepLink = null;
                }

                return fragment;
            }
        };
    }

    private void initListeners() {
        // Enforces the rule that initViews assigns both views before initActivity runs.
        if ((viewPager == null) || (tabLayout == null)) {
            throw new IllegalStateException("ViewPager or Tab Layout must be initialize in initViews()");
        }

        viewPager.addOnPageChangeListener(getPageChangeListener());
        // Swiping is enabled only when isSwipeEnabled returns true, which by default means a
        // mobile device.
        viewPager.setSwipe(isSwipeEnabled());
    }

    // Pair of deeplink URI path and corresponding tab index
    public class PendingDeepLink {

        public final String path;
        public final int tabIndex;

        public PendingDeepLink(final String path, final int tabIndex) {
            this.path = path;
            this.tabIndex = tabIndex;
        }
    }

}
