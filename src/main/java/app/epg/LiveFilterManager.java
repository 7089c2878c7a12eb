/*
 * Holds live TV filter state in a lazily created singleton: the filter list, parsed from the
 * tv_live_filters client config JSON whenever the list is empty, the active filter picked by
 * display name, and a subscribed-only flag. Only a real change of that flag notifies the
 * registered listeners; choosing an active filter notifies nobody.
 */
package app.epg;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.epg.LiveFilter;

import app.core.ProviderFacade;
import app.logging.AppLogger;
import app.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <p><b>Purpose:</b> Keep track of active live filter, active subscribed filter, list of all
 * available filters.</p>
 */
public class LiveFilterManager {
    public static final String TAG = "d1";
    public static LiveFilterManager instance;

    /**
     * Insertion-ordered set: listeners are notified in registration order and a listener added
     * twice is held once.
     */
    public Set<FilterChangeListener> listeners = new LinkedHashSet<>();
    public LiveFilter activeFilter;
    /**
     * Starts empty, so the first getAvailableFilters call triggers loadFilters.
     */
    public List<LiveFilter> availableFilters = Collections.emptyList();
    public boolean subscribedOnly;

    public static synchronized LiveFilterManager getInstance() {
        if (instance == null) {
            instance = new LiveFilterManager();
        }
        return instance;
    }

    private void applyFilter(LiveFilter applyFilter) {
        activeFilter = applyFilter;
    }

    public void addListener(final FilterChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final FilterChangeListener listener) {
        listeners.remove(listener);
    }

    public void clean() {
        if (availableFilters != null) {
            availableFilters.clear();
        }
    }

    public LiveFilter getActiveFilter() {
        return activeFilter;
    }

    /**
     * If the config is missing or fails to parse, the list stays empty and loading is tried again
     * on every call.
     */
    public List<LiveFilter> getAvailableFilters() {
        if (StringUtils.isEmpty(availableFilters)) {
            loadFilters();
        }
        return availableFilters;
    }

    public boolean isSubscribedOnly() {
        return subscribedOnly;
    }

    /**
     * Matches display_name case-insensitively and the first match wins; no match clears the active
     * filter. May load the filters first.
     */
    public void setActiveFilter(String filterDisplayName) {
        for (LiveFilter filter : getAvailableFilters()) {
            if (filter.display_name.equalsIgnoreCase(filterDisplayName)) {
                applyFilter(filter);
                return;
            }
        }
        activeFilter = null;
    }

    public void setSubscribedOnly(boolean subscribedOnly) {
        boolean oldSubscribedOnly = this.subscribedOnly;
        this.subscribedOnly = subscribedOnly;
        // Listeners hear only real changes; setting the same value twice notifies once.
        if (subscribedOnly != oldSubscribedOnly) {
            for (FilterChangeListener listener : listeners) {
                listener.onSubscribedFilterChanged();
            }
        }
    }

    private void loadFilters() {
        try {
            final String filtersJson = ProviderFacade.getClientConfig().getString("tv_live_filters");
            if (StringUtils.isValid(filtersJson)) {
                Type listType = new TypeToken<ArrayList<LiveFilter>>() {
                }.getType();
                // IllegalStateException and JsonSyntaxException are logged and leave
                // availableFilters as it was.
                availableFilters = new Gson().fromJson(filtersJson, listType);
            }
        } catch (IllegalStateException | JsonSyntaxException e) {
            AppLogger.getLog().e(TAG, "Failed to load filters for Live/EPG" +
                    " with error: " + e.getMessage());
        }
    }

    public interface FilterChangeListener {
        void onSubscribedFilterChanged();
    }
}
