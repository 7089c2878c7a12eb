/*
 * Turns menu items into tabs and resolves tab positions by path, class name or index. Each tab is
 * kept as one entry, at the same position, in three position-aligned lists, plus two maps that
 * send both the tab's path and its new path to that position. Fragments are created lazily by
 * reflection from the stored class name and cached by position. TabPagerAdapter reads the count,
 * titles and instances from here and writes back the fragments the pager actually uses. Positions
 * stay consistent only while entries are appended in order, which the constructor and addTab both
 * do.
 */
package app.cache.tabs;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.core.menu.MenuItem;
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsContainerFragment;
import com.windstream.tv.platform.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import app.dictionary.ClientDictionary;
import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Resolves path and indexes to different fragments for use in FragmentTab based components
 */
public class FragmentTabManager<F extends Fragment> {

    public static final String DEEPLINK_HANDLER_BUNDLE_KEY = "deeplink_handler_bundle_key";
    /**
     * If two tabs share a path, the later position overwrites the earlier one in both maps.
     */
    public final Map<String, Integer> newPathIndex;
    public final Map<String, Integer> pathIndex;
    /**
     * Keyed by tab position. It is filled lazily by getFragmentInstance or directly by
     * updateFragmentInstanceAtPosition.
     */
    public final Map<Integer, F> fragmentInstances;
    public final List<String> classNames;
    public final List<String> tabTitles;
    public final List<TabItem> tabItems;
    public final Context context;

    public FragmentTabManager(List<MenuItem> menuItems, Context context) {
        this(context, buildTabs(context, menuItems));
    }

    public static List<TabItem> buildTabs(Context context, List<MenuItem> menuItems) {
        ArrayList<TabItem> tabs = new ArrayList<>();

        // Menu ids with no mapping are logged and skipped, so positions count only recognized
        // items. For example, menu ids home, foo and dvr give home at position 0 and dvr at
        // position 1.
        for (MenuItem menuItem : menuItems) {
            TabItem newTabItem = createTabItem(menuItem, context.getResources());
            if (newTabItem != null) {
                // The icon is shown only when the display element equals "icon", ignoring case; a
                // null display element gives false.
                newTabItem.showIcon("icon".equalsIgnoreCase(menuItem.getDisplay_element()));
                tabs.add(newTabItem);
            } else {
                AppLogger.getLog().d("FragmentTabsComponent", "Ignoring Menu ID: " + menuItem.getId());
            }
        }
        return tabs;
    }

    public FragmentTabManager(Context context, List<TabItem> tabItems) {
        this.context = context;
        // The caller's list is kept as is, not copied, and addTab later appends to it, so the list
        // must be mutable.
        this.tabItems = tabItems;
        fragmentInstances = new androidx.collection.ArrayMap<>();
        pathIndex = new androidx.collection.ArrayMap<>();
        newPathIndex = new androidx.collection.ArrayMap<>();
        classNames = new ArrayList<>();
        tabTitles = new ArrayList<>();

        for (int i = 0; i < tabItems.size(); i++) {
            addTabAtIndex(tabItems.get(i), i);
        }
    }

    /*
        Maps menu ids to tab items
     */
    public static TabItem createTabItem(MenuItem menuItem, Resources resources) {
        // Unknown ids return null, which buildTabs logs and skips. The label and accessibility
        // keys are dictionary keys, and the label is resolved in addTabAtIndex.
        switch (menuItem.getId()) {
            case "home":
                return new TabItem(
                    R.id.home_tab,
                    resources.getString(R.string.home_tab_class),
                    "home_menu",
                    "accessibility_home_menu",
                    resources.getString(R.string.path_home),
                    resources.getString(R.string.new_path_home),
	                R.drawable.home_icon
                );
            case "guide":
                return new TabItem(
                    R.id.live_guide_tab,
                    resources.getString(R.string.live_guide_tab_class),
                    "guide_menu",
                    "accessibility_guide_menu",
                    resources.getString(R.string.path_live),
                    resources.getString(R.string.new_path_live),
					R.drawable.guide_icon
                );
            case "shows":
                return new TabItem(
                    R.id.shows_tab,
                    resources.getString(R.string.shows_tab_class),
                    "shows_menu",
                    "accessibility_shows_menu",
                    resources.getString(R.string.path_shows),
                    resources.getString(R.string.new_path_shows),
	                R.drawable.shows_icon
                );
            case "movies":
                return new TabItem(
                    R.id.movies_tab,
                    resources.getString(R.string.movies_tab_class),
                    "movies_menu",
                    "accessibility_movies_menu",
                    resources.getString(R.string.path_movies),
                    resources.getString(R.string.new_path_movies),
					R.drawable.movies_icon
                );
            case "dvr":
                return new TabItem(
                    R.id.dvr_tab,
                    resources.getString(R.string.dvr_tab_class),
                    "dvr_menu",
                    "accessibility_dvr_menu",
                    resources.getString(R.string.path_dvr),
                    resources.getString(R.string.new_path_dvr),
	                R.drawable.icon_dvr
                );
            default:
                return null;
        }
    }

    public int addTab(TabItem tabItem) {
        tabItems.add(tabItem);
        // The position is the list size before appending, which matches the tabItems index only
        // while all the lists are the same length.
        int position = classNames.size();
        addTabAtIndex(tabItem, position);
        return position;
    }

    /**
     * The index goes only into the two path maps; classNames and tabTitles are always appended to.
     * Passing anything other than the current size would make the maps point at the wrong entries.
     */
    public void addTabAtIndex(TabItem tabItem, int index) {
        classNames.add(tabItem.className);
        pathIndex.put(tabItem.path, index);
        newPathIndex.put(tabItem.newPath, index);
        // The title is resolved once, when the tab is added, so later dictionary changes are not
        // reflected here.
        tabTitles.add(ClientDictionary.getInstance().getString(tabItem.labelKey));
    }

    public void clearAllFragmentInstances() {
        // After clearing, the next getFragmentInstance call for each position creates a new
        // fragment by reflection.
        fragmentInstances.clear();
    }

    public boolean containsClass(String className) {
        return classNames.contains(className);
    }

    public boolean containsPath(@NonNull String path) {
        return pathIndex.containsKey(path) || newPathIndex.containsKey(path);
    }

    public Collection<F> getAllExistingFragmentInstances() {
        return fragmentInstances.values();
    }

    public String getFragmentClass(int position) {
        return classNames.get(position);
    }

    @Nullable
    public F getFragmentInstance(int position)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A miss creates the fragment and caches it, so later calls for the same position return
        // the same instance. Reflection exceptions reach the caller.
        F fragment = fragmentInstances.get(position);
        if (fragment == null) {
            fragment = instantiateFragment(position);
            fragmentInstances.put(position, fragment);
        }
        return fragment;
    }

    public F getFragmentInstanceIfExists(int position) {
        return fragmentInstances.get(position);
    }

    public F getFragmentInstanceIfExistsByClass(String className) {
        // An unknown class gives index -1, and the lookup returns null unless something was stored
        // under -1.
        return fragmentInstances.get(classNames.indexOf(className));
    }

    public F getFragmentInstanceIfExistsByPath(String path) {
        return fragmentInstances.get(getPositionByPath(path));
    }

    public int getPositionByPath(@NonNull String path) {
        // Old-style paths are checked first, then new-style paths. A path found in neither returns
        // -1.
        Integer position = pathIndex.get(path);
        if (position == null) {
            position = newPathIndex.get(path);
        }
        return position != null ? position : -1;
    }

    public int getSize() {
        return classNames.size();
    }

    public TabItem getTab(int position) {
        return tabItems.get(position);
    }

    public int getTabThatCanResolvePath(@NonNull String path) {
        // Returns the first tab whose class name contains ManageRecordingsContainerFragment's
        // simple name, provided the path contains the new DVR path string. Any other path gives
        // -1.
        for (int i = 0; i < classNames.size(); i++) {
            String tabClassName = classNames.get(i);
            if (matchesDvrPath(tabClassName, path)) {
                return i;
            }
        }
        return -1;
    }

    public String getTabTitle(int position) {
        return tabTitles.get(position);
    }

    public void updateFragmentInstanceAtPosition(F fragment, int position) {
        fragmentInstances.put(position, fragment);
    }

    private F instantiateFragment(int position)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String className = classNames.get(position);
        // The stored name must be a fully qualified class that has an accessible no-argument
        // constructor; otherwise one of the declared exceptions is thrown.
        Class fragmentClass = Class.forName(className);
        // The cast is unchecked, so a class of the wrong type only fails later, where the caller
        // uses the result as F.
        return (F) fragmentClass.newInstance();
    }

    private boolean matchesDvrPath(String tabClassName, String path) {
        return tabClassName.contains(ManageRecordingsContainerFragment.class.getSimpleName()) &&
                path.contains(context.getString(R.string.new_path_dvr));
    }

    public static class TabItem {
        public String path;
        public String newPath;
        public String labelKey;
        public String className;
        public String accessibilityKey;
        public int iconResId;
        public int androidId;

        /**
         * Starts false; buildTabs sets it from the menu item's display element.
         */
        public boolean showIcon = false;

        public TabItem(int androidId, String className, String labelKey, String accessibilityKey, String path, String newPath) {
            // An icon id of -1 means the tab has no icon.
            this(androidId, className, labelKey, accessibilityKey, path, newPath, -1);
        }

        public TabItem(int androidId, String className, String labelKey, String accessibilityKey, String path, String newPath, @DrawableRes int iconResId) {
            this.androidId = androidId;
            this.className = className;
            this.labelKey = labelKey;
            this.accessibilityKey = accessibilityKey;
            this.path = path;
            this.newPath = newPath;
            this.iconResId = iconResId;
        }

        public void showIcon(boolean showIcon) {
            this.showIcon = showIcon;
        }
    }
}
