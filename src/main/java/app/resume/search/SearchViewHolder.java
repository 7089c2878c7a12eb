/*
 * Wraps the search screen's views: it looks them up once, binds the recent-search list to the
 * controller's adapter, and exposes show, hide and focus helpers for the fragments. It intercepts
 * the search bar's keyboard-dismiss callback so each dismissed query is saved as a recent search
 * before the dismiss is handled. Whether the info overlay appears is stored per profile in shared
 * preferences: updateOverlay reads that flag and dismissOverlay sets it.
 */
package app.resume.search;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.profile.LocalProfileData;
import com.symerex.client.connect.core.profile.LocalProfiles;
import com.symerex.client.rest.data.Profile;

import app.messaging.MessageBuilder;
import app.content.catalog.BaseHelper;
import app.content.catalog.SharedPrefsManager;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.playback.AppResources;
import app.util.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

public class SearchViewHolder
{

    public static final String TAG = SearchViewHolder.class.getSimpleName();

    /**
     * Delay in milliseconds before the overlay's spoken announcement in updateOverlay.
     */
    public static final int VOICEOVER_DELAY_MS = 4000;

    public View           quickSearchOverlay;
    public ProgressBar    loadingSpinner;
    public SearchEditText searchEditor;
    public FrameLayout    resultsFrame;
    public SearchBar      searchBar;
    public View           recentContainer;
    public TextView       noResultsText;
    public Button         clearRecentButton;
    public View           infoOverlay;

    public RecentSearchController searchController;

    /**
     * Set by handleKeyboardDismiss and reset by consumePendingDismiss, so each pending dismiss is
     * reported once.
     */
    public boolean                       overlayDismissPending;
    /**
     * The listener the search bar held before the wrapper was installed; the wrapper forwards
     * query change and submit to it directly, and keyboard dismiss goes through
     * handleKeyboardDismiss.
     */
    public SearchBar.SearchBarListener   externalListener;

    public SearchViewHolder(View rootView, RecentSearchController searchController) {

        this.searchController = searchController;

        searchEditor = (SearchEditText) rootView.findViewById(AppResources.IdResources.lb_search_text_editor);
        resultsFrame = (FrameLayout) rootView.findViewById(AppResources.IdResources.lb_results_frame);
        searchBar = (SearchBar) rootView.findViewById(AppResources.IdResources.lb_search_bar);
        infoOverlay = rootView.findViewById(AppResources.IdResources.relativeLayout_search_info_overlay);
        noResultsText = (TextView) rootView.findViewById(AppResources.IdResources.no_results);
        clearRecentButton = (Button) rootView.findViewById(AppResources.IdResources.btn_clear_recent);
        recentContainer = rootView.findViewById(AppResources.IdResources.recent_search_container);
        // The quick-search overlay is looked up inside infoOverlay, not the root view.
        quickSearchOverlay = infoOverlay.findViewById(AppResources.IdResources.relativeLayout_quick_search_info_overlay);
        loadingSpinner = (ProgressBar) rootView.findViewById(AppResources.IdResources.loading_spinner);

        ListView recentList = (ListView) rootView.findViewById(AppResources.IdResources.recent_search_list);
        recentList.setAdapter(searchController.getRecentSearchListAdapter());

        // Runs last, after searchBar and the other views have been found.
        hookSearchBarListener();
    }


    //Wraps the search bar's existing listener so keyboard dismissals are also stored as recent searches.
    private void hookSearchBarListener()
    {
        // Reads the bar's private mSearchBarListener field through reflection to capture the
        // listener already set; if the lookup or read fails, the error is logged, no wrapper is
        // installed and externalListener stays unset.
        Class searchBarClass = searchBar.getClass();
        try {
            Field listenerField = searchBarClass.getDeclaredField("mSearchBarListener");
            listenerField.setAccessible(true);
            externalListener = (SearchBar.SearchBarListener) listenerField.get(searchBar);
            searchBar.setSearchBarListener(new SearchBar.SearchBarListener() {
                @Override
                public void onKeyboardDismiss(String query) {
                    // Saves the query first, then calls handleKeyboardDismiss, which subclasses
                    // may override.
                    searchController.addToRecents(query);
                    handleKeyboardDismiss(query);
                }

                @Override
                public void onSearchQueryChange(String query) {
                    externalListener.onSearchQueryChange(query);
                }

                @Override
                public void onSearchQuerySubmit(String query) {
                    externalListener.onSearchQuerySubmit(query);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            AppLogger.getLog().e(TAG, e.getMessage());
        }
    }

    /**
     * Records for the active profile that the overlay has been shown: it sets the flag on the
     * matching entry (ids compared ignoring case), or appends a new entry when none matches or
     * nothing is stored, then writes the whole object back. Without a valid active profile id
     * nothing is stored.
     */
    private void markOverlayShown()
    {
        String profile_id = ProfileManager.getInstance().getActiveProfileId();

        if (!StringUtils.isValid(profile_id)) {
            return;
        }

        boolean profileFoundInLocalFile = false;
        LocalProfiles localProfiles = SharedPrefsManager.getInstance().getLocalProfiles();

        if (localProfiles != null) {
            List<LocalProfileData> local_profiles = localProfiles.local_profiles;
            for (LocalProfileData local_profile_data : local_profiles) {
                if (local_profile_data.profile_id.equalsIgnoreCase(profile_id)) {
                    profileFoundInLocalFile = true;
                    local_profile_data.has_overlay_been_shown_on_search_screen = true;
                    break;
                }
            }
        } else {
            localProfiles = new LocalProfiles();
        }

        if (!profileFoundInLocalFile) {
            LocalProfileData data = new LocalProfileData();
            data.profile_id = profile_id;
            data.has_overlay_been_shown_on_search_screen = true;

            localProfiles.local_profiles.add(data);
        }

        SharedPrefsManager.getInstance().setLocalProfiles(localProfiles);
    }

    public void requestSearchFocus()
    {
        //Focus is requested after a short delay.
        resultsFrame.postDelayed(() -> resultsFrame.requestFocus(), 25);

    }

    public void focusSearchEditor()
    {
        searchEditor.requestFocus();
    }

    /**
     * Returns true when there is no active profile, which keeps the overlay hidden; otherwise
     * returns the stored flag of the first entry whose id matches ignoring case, or false when no
     * entry matches or nothing is stored.
     */
    public boolean hasOverlayBeenShown()
    {
        String profile_id;
        Profile activeProfile = ProfileManager.getInstance().getActiveProfile();

        if (null == activeProfile) {
            return true;
        }

        profile_id = activeProfile.profile_id;

        LocalProfiles localProfiles = SharedPrefsManager.getInstance().getLocalProfiles();
        if (localProfiles == null) {
            return false;
        }
        List<LocalProfileData> local_profiles = localProfiles.local_profiles;
        for (LocalProfileData local_profile_data : local_profiles) {
            if (local_profile_data.profile_id.equalsIgnoreCase(profile_id)) {
                return local_profile_data.has_overlay_been_shown_on_search_screen;
            }
        }
        return false;
    }

    public void hideKeyboard()
    {
        searchBar.post(() -> AppUtils.hideNativeKeyBoard(searchBar));

    }

    public void hideNoResults()
    {
        noResultsText.setVisibility(View.INVISIBLE);
    }

    public void hideRecentContainer()
    {
        recentContainer.setVisibility(View.INVISIBLE);
    }

    public void dismissOverlay()
    {
        // Only a visible overlay is hidden and recorded, so repeated calls write preferences at
        // most once per showing.
        if (isOverlayVisible()) {
            infoOverlay.setVisibility(View.GONE);
            markOverlayShown();
        }
    }

    public void hideLoading()
    {
        loadingSpinner.setVisibility(View.INVISIBLE);
    }

    public boolean isSearchFocused()
    {
        return searchEditor.isFocused();
    }

    /**
     * One-shot read: returns true once after a dismiss that set the flag, then false until it is
     * set again.
     */
    public boolean consumePendingDismiss()
    {
        if (overlayDismissPending) {
            overlayDismissPending = false;
            return true;
        }
        return false;
    }

    public boolean isOverlayVisible()
    {
        return infoOverlay.getVisibility() == View.VISIBLE;
    }


    /**
     * Shows the info overlay only until it has been recorded for the profile; the quick-search
     * section inside it follows the MessageBuilder setting separately. When the overlay ends up
     * visible, the two info strings are joined and announced after VOICEOVER_DELAY_MS.
     */
    public void updateOverlay()
    {
        boolean visible = !hasOverlayBeenShown();
        infoOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        quickSearchOverlay.setVisibility((MessageBuilder.isSearchOverlayDisabled()) ? View.GONE : View.VISIBLE);

        if (infoOverlay.getVisibility() == View.VISIBLE) {
            String announcement = StringUtils.listToSpacedString(
                                                          ClientDictionary.getInstance().getString(AppResources.StringResources.voice_search_info),
                                                          ClientDictionary.getInstance().getString(AppResources.StringResources.text_search_info));
            AppManager.getModels().getVoiceOver().announceWithDelay(announcement, VOICEOVER_DELAY_MS);
        }
    }

    public void showRecentContainer() {
        recentContainer.setVisibility(View.VISIBLE);
    }
    public void showLoading()
    {
        loadingSpinner.setVisibility(View.VISIBLE);

    }

    public void setClearRecentClickListener(View.OnClickListener listener)
    {
        clearRecentButton.setOnClickListener(listener);
    }

    public void showNoResults(String query)
    {
        String noResultsString = BaseHelper.getNoSearchResultsText(query);
        noResultsText.setText(noResultsString);
        noResultsText.setVisibility(View.VISIBLE);
        AppManager.getModels().getVoiceOver().announce(noResultsString);
    }


    public void handleKeyboardDismiss(String query)
    {
        // Example: a dismiss with a valid query while the no-results text is hidden sets the flag;
        // an invalid query or a visible no-results message clears it.
        overlayDismissPending = StringUtils.isValid(query) && (noResultsText.getVisibility() != View.VISIBLE);
        externalListener.onKeyboardDismiss(query);
    }

    public void setSearchBarVisible(boolean visible)
    {
        searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only focusability is switched off here; nothing in this class switches it back on.
     */
    public void disableFocus()
    {
        searchBar.setFocusable(false);
        searchEditor.setFocusable(false);
    }


}
