/*
 * Common base for app fragments. It gets a dictionary and a shared-preferences manager at
 * construction and offers a logger accessor. Subclasses may override its no-op hooks for filter
 * changes, data refreshes, index logging and deep links. On destroy it hands itself to leak
 * watching.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.core.AppManager;

import app.content.catalog.AppUtils;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;

public abstract class BaseFragment extends Fragment {

    public ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
    public SharedPrefsManager deviceManager = SharedPrefsManager.getInstance();
    public int highestVisibleIndex;
    public boolean hasLoadedData;

    public abstract String getScreenName();

    @SuppressWarnings("WeakerAccess")
    public AppLogger getLogger() {
        return AppLogger.getLog();
    }

    public void notifyUniversalFilterChanged() {

    }

    public abstract void refreshUI(String tag);

    public void refreshData() {

    }

    public void sendHighestIndexLog() {

    }

    public void handleDeepLink(String path) {
        // by default ignore
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leak watching starts only after the superclass teardown has finished.
        AppUtils.watchLeaks(getContext(), this);
    }

    /**
     * Keeps the largest index seen, and lower or equal values are ignored; for example, calls with
     * 3, 7 and 5 leave 7.
     */
    public void setHighestVisibleIndex(final int index) {
        if (index > highestVisibleIndex) {
            highestVisibleIndex = index;
        }
    }
}
