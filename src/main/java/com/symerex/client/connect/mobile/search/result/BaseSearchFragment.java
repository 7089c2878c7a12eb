/*
 * Shows the search results screen for a keyword passed in the fragment arguments, one section per
 * result type. In onActivityCreated it creates a SearchModel with itself as listener, finds the
 * views, attaches a ModuleAdapter over the shared results list and asks the model to search. The
 * model answers through the SearchListener callbacks: loading shows the spinner, error hides it,
 * and onAllSectionsLoaded turns each non-empty result into a titled tile section. Each section
 * gets a presenter chosen by its type, and the callback then logs analytics or shows the empty
 * view.
 */
package com.symerex.client.connect.mobile.search.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.browse.SearchEvent;
import com.symerex.client.connect.core.search.SearchModel;
import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;

import app.core.ProviderFacade;
import analytics.tracking.AnalyticsTracker;
import app.content.catalog.BaseHelper;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.tilelist.model.SimpleTileList;
import app.ui.base.BaseFragment;
import app.ui.module.ModuleAdapter;
import app.ui.module.ModulePresenterPair;
import app.ui.module.featured.BaseModulePresenter;
import app.modules.featured.rows.PosterGridRowPresenter;
import app.modules.featured.rows.LogoFreeScrollPresenter;
import app.modules.featured.rows.PosterRowPresenter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base controller for search result; display multiple sections in result.
 */
public abstract class BaseSearchFragment extends BaseFragment implements SearchModel.SearchListener {
    public static final String TAG = BaseSearchFragment.class.getSimpleName();

    /**
     * Backing list of the ModuleAdapter created in startSearch; onAllSectionsLoaded appends to it
     * and notifies the adapter per insertion, and nothing here ever clears it.
     */
    public final List<ModulePresenterPair> results = new ArrayList<>();

    public ProgressBar progressBar;
    public TextView emptyText;

    public RecyclerView recyclerView;
    public ModuleAdapter adapter;
    public LinearLayout emptyView;

    /**
     * Created in onActivityCreated with this fragment as the listener, so search results arrive
     * through the SearchListener callbacks below.
     */
    public SearchModel searchModel;

    /**
     * Read from the arguments in startSearch; reused for the no-results text and for the analytics
     * and log events.
     */
    public String keyword;

    /**
     * Returns early if the view is gone; the vertical layout manager stacks the result sections
     * top to bottom.
     */
    private void initViews() {
        View view = getView();
        if (view == null) {
            // view already destroyed
            return;
        }

        progressBar = (ProgressBar) view.findViewById(R.id.search_result_spinner);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyView = (LinearLayout) view.findViewById(R.id.empty);

        recyclerView = (RecyclerView) view.findViewById(R.id.search_result_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The adapter is attached before the search starts so that onAllSectionsLoaded can notify it;
     * with an empty keyword it logs an error and returns before the spinner is shown, so no search
     * runs.
     */
    private void startSearch() {
        adapter = new ModuleAdapter(results, getActivity());
        recyclerView.setAdapter(adapter);

        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString("com.symerex.client.connect.core.SELECTED_KEYWORD");
        }

        if (StringUtils.isEmpty(keyword)) {
            AppLogger.getLog().e(TAG, "Search keyword should not be empty");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        searchModel.performSearch(keyword);
    }

    private void showNoResults() {
        String noResult = BaseHelper.getNoSearchResultsText(keyword);
        emptyText.setText(noResult);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_search_result, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // The model must exist before startSearch calls performSearch on it, and initViews must
        // run first because startSearch uses recyclerView and progressBar.
        searchModel = new SearchModel(this, AppManager.getDependencyProvider().provideProfileManager());

        initViews();
        startSearch();
    }

    /**
     * The result screen has no use for suggestions.
     */
    @Override
    public void onSuggestionsLoaded(List<String> suggestions) {
        // ignore
    }

    @Override
    public void onSectionsLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSectionsError(Throwable throwable) {
        // Skips view updates once the fragment is leaving its activity.
        if (isDetached() || isRemoving()) {
            return;
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAllSectionsLoaded(List<SearchModel.SearchResult> data) {
        if (isDetached() || isRemoving()) {
            return;
        }

        // Sort the data so that the categories are displayed correctly
        Collections.sort(data, (left, right) -> Integer.compare(left.type.getDisplayIndex(), right.type.getDisplayIndex()));

        // search result tile list count
        int resultCount = 0;

        // search result section is determined by tile list content
        for (SearchModel.SearchResult target : data) {
            // Only results whose tile list passes isValid become a section; resultCount sums their
            // tiles, e.g. 4 movies and 2 channels give 6.
            if (StringUtils.isValid(target.data)) {

                // The section title is the dictionary string for the type's title id, upper-cased.
                SimpleTileList section =
                        new SimpleTileList(ClientDictionary.getInstance().getString(target.type.getTitleId())
                                .toUpperCase(), target.data);
                section.setTitleVisible(true);

                results.add(new ModulePresenterPair(section, createSectionProvider(target.type)));
                // The new section is always the last element, so its position is size minus one.
                adapter.notifyItemInserted(results.size() - 1);

                resultCount += target.data.size();
            }
        }

        // Analytics and the search event are sent only when at least one tile was found; otherwise
        // the no-results view is shown.
        if (resultCount > 0) {
            AnalyticsTracker.logSearch(keyword, resultCount);
            AppLogger.getLog().handleEvent(new SearchEvent(keyword));
        } else {
            showNoResults();
        }

        progressBar.setVisibility(View.GONE);
    }

    @Nullable
    private BaseModulePresenter createSectionProvider(SearchModel.SearchType type) {

        // One configured cap on item count is applied to whichever presenter is chosen.
        int maxItems = ProviderFacade.getClientConfig().getInt("max_search_items");

        // TV and MOVIES use a poster row, EPISODES and UPCOMING a poster grid, CHANNELS a logo
        // free-scroll row; any other type falls through to a null presenter.
        switch (type) {
        case TV:
        case MOVIES:
            PosterRowPresenter rowProvider = new PosterRowPresenter(true);
            rowProvider.setMaxItems(maxItems);
            return rowProvider;
        case EPISODES:
        case UPCOMING:
            PosterGridRowPresenter gridProvider = new PosterGridRowPresenter();
            gridProvider.setMaxItems(maxItems);
            return gridProvider;
        case CHANNELS:
            LogoFreeScrollPresenter channelsProvider = new LogoFreeScrollPresenter();
            channelsProvider.setMaxItems(maxItems);
            return channelsProvider;
        }

        return null;
    }
}
