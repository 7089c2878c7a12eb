/*
 * Configures the text-only search screen: speech input is stubbed out, the speech orb is hidden,
 * and query-change callbacks use a one-second timeout. When the fragment starts with a query
 * already present, the next query-change callback is swallowed and result resets are skipped until
 * then, so the existing results stay on screen. On start it either posts the deep-link check or
 * clears the query, then refreshes the info overlay.
 */
package app.resume.search;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.widget.SpeechRecognitionCallback;

import app.util.StringUtils;

public class SearchFragment extends BaseSearchFragment
{
    public static final int QUERY_CHANGE_TIMEOUT_MS = 1000;
    /**
     * Set in onStart when a query exists; cleared by the next onQueryTextChange call, which it
     * turns into a no-op returning true.
     */
    public boolean            queryChangeSuppressed;
    public TvSearchViewHolder searchView;

    @Override
    public SearchViewHolder createSearchOverlay(View rootView, RecentSearchController searchController)
    {
        searchView = new TvSearchViewHolder(rootView, searchController);
        return searchView;
    }

    @Override
    public SpeechRecognizer createSpeechRecognizer()
    {
        return new EmptyRecognition();
    }

    @Override
    public void startSpeechInput()
    {

    }

    @Override
    public void resetSearchResults()
    {
        if (!queryChangeSuppressed) {
            super.resetSearchResults();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Speech recognition callback does nothing here
        searchFragment.setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech()
            {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        providerWrapper.setQueryChangeTimeout(QUERY_CHANGE_TIMEOUT_MS);
    }

    @Override
    public boolean onQueryTextChange(String newQuery)
    {
        boolean result;
        if (!queryChangeSuppressed) {
            result = super.onQueryTextChange(newQuery);
        } else {
            result = true;
            queryChangeSuppressed = false;
        }

        return result;
    }

    @Override
    public void onRecentItemClicked(String query)
    {
        super.onRecentItemClicked(query);
        searchOverlay.hideKeyboard();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (this.getView() == null) {
            return;
        }
        if (StringUtils.isValid(currentQuery)) {
            queryChangeSuppressed = true;
        }

        searchView.hideSpeechOrb();

        // The deep-link check is posted to run after onStart returns rather than inline.
        if (null != flowAction) {
            handler.post(this::checkDeepLinkData);
        } else {
            // Clears the text without submitting it.
            searchFragment.setSearchQuery("", false);
        }

        searchView.updateOverlay();
    }

    @Override
    public String getScreenName()
    {
        return "Search";
    }

    /**
     * Speech recognizer whose start does nothing, returned by createSpeechRecognizer.
     */
    public static class EmptyRecognition extends SpeechRecognizer
    {
        @Override
        public void startRecognition()
        {
        }
    }
}
