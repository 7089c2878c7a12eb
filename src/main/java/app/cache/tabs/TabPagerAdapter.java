/*
 * FragmentStatePagerAdapter backed by a FragmentTabManager. The page count and titles come from
 * the manager, and getItem asks the manager for a cached or newly reflected fragment.
 * instantiateItem writes back whichever fragment the pager actually uses, including one restored
 * from saved state, so the manager's cache matches what is on screen.
 */
package app.cache.tabs;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.logging.AppLogger;

/**
 * Providing fragments for Tabs from FragmentTabManager
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public static final String TAG = "a";
    public final FragmentTabManager tabs;

    public TabPagerAdapter(FragmentManager fm, FragmentTabManager<? extends Fragment> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    public boolean containsClass(String fragmentClass) {
        return tabs.containsClass(fragmentClass);
    }

    @Override
    public int getCount() {
        return tabs.getSize();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            return tabs.getFragmentInstance(position);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            AppLogger.getLog().e(TAG, e.toString());
            // A reflection failure is logged and null is handed to the pager in place of a
            // fragment.
            return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Always returning POSITION_NONE makes every notifyDataSetChanged treat all pages as
        // removed, so they are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.getTabTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of calling
        // getItem, which is why the result is recorded in the manager here.
        Object item = super.instantiateItem(container, position);
        tabs.updateFragmentInstanceAtPosition((Fragment) item, position); // Update the FragmentTabManager with the actual instance
        return item;
    }
}
