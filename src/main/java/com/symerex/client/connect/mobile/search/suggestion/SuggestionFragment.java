/*
 * Lists recent searches or search suggestions for the query passed in the arguments and reports
 * the tapped entry to the host activity. onAttach stores the host as the selection listener, and
 * onActivityCreated builds the list, a SuggestionProvider over a program, series and VOD request
 * plus the recent-search repository, then loads data for the initial query. loadData cancels any
 * running load, fetches on the io scheduler and delivers on the main thread. Results reach
 * updateSuggestions through dispatchSuggestions and replace the shared suggestions list, which the
 * ArrayAdapter shows. An empty prefix means recent searches, which also show the clear-history
 * button; onDetach cancels the pending load.
 */
package com.symerex.client.connect.mobile.search.suggestion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.core.search.suggestion.SuggestionProvider;
import com.symerex.client.connect.mobile.search.SearchActivity;
import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;

import app.recents.RecentSearchRepository;
import app.content.catalog.FilterManager;
import app.content.catalog.SharedPrefsManager;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class SuggestionFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    public static final String TAG = SuggestionFragment.class.getSimpleName();

    /**
     * onAttach casts the host context to this interface, so the hosting activity must implement
     * it.
     */
    public interface OnSuggestionSelectedListener {

        void onSuggestionSelected(String suggestion);
    }

    public ArrayAdapter<String> adapter = null;
    /**
     * Same list instance wrapped by the adapter; it is changed in place and the adapter notified,
     * so adapter positions match its indexes.
     */
    public List<String> suggestions;
    /**
     * Holds the current load; each loadData replaces it after cancelling the previous one, and
     * onDetach cancels it.
     */
    public Subscription subscription;

    public SuggestionProvider provider;
    public OnSuggestionSelectedListener listener;
    public Button clearSearchLink;

    /**
     * Static passthrough used by the subscriber to hand results back to this fragment.
     */
    public static void dispatchSuggestions(SuggestionFragment fragment, List<String> data, SuggestionProvider.Type type) {
        fragment.updateSuggestions(data, type);
    }

    private void setupList() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        View view = getView();
        if (view == null || baseActivity == null) {
            // view or activity already destroyed
            return;
        }

        // Defaults to an empty query so that loadData picks recent searches when no keyword was
        // given.
        String query = "";
        Bundle args = getArguments();
        if (args != null) {
            query = args.getString("com.symerex.client.connect.core.SELECTED_KEYWORD", "");
        }

        ListView suggestionList = (ListView) view.findViewById(R.id.suggestion_list);
        clearSearchLink = (Button) view.findViewById(R.id.search_clear_history);
        clearSearchLink.setText(AppManager.getDependencyProvider().provideClientDictionary()
                .getString(R.string.search_clear_history));

        suggestions = new ArrayList<>();
        adapter = new ArrayAdapter<>(getActivity(), R.layout.search_suggestions_list, android.R.id.text1, suggestions);

        suggestionList.setAdapter(adapter);
        clearSearchLink.setOnClickListener(this);
        suggestionList.setOnItemClickListener(this);

        // Requests programs, series and VOD items in the range 0 to 10.
        SearchRequest request = new SearchRequest()
                .ofType(SearchRequest.RefType.PROGRAM)
                .ofType(SearchRequest.RefType.SERIES)
                .ofType(SearchRequest.RefType.VOD)
                .inRange(0, 10);

        FilterManager.applyTimezoneIfSupported(request);

        // provider is only created here, so loadData and the clear-history click depend on
        // setupList having run.
        RecentSearchRepository dataSource = new RecentSearchRepository(AppManager.getDependencyProvider().provideProfileManager(),
                SharedPrefsManager.getInstance(), null);
        provider = new SuggestionProvider(request, dataSource);

        loadData(query);
    }

    private void cancelLoading() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Stores the query under the same key setupList reads it from.
     */
    public static SuggestionFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("com.symerex.client.connect.core.SELECTED_KEYWORD", query);

        SuggestionFragment fragment = new SuggestionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.fragment_suggestion, parent, false);
    }

    @Override
    public void refreshUI(String maturity) {
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        setupList();

        ((SearchActivity) getActivity()).logScreenEvent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (OnSuggestionSelectedListener) context;
    }

    @Override
    public void onDetach() {
        // Unsubscribing here keeps a late result from updating the list after the fragment leaves
        // its activity.
        cancelLoading();

        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_clear_history) {
            if (provider != null) {
                // After clearing the stored history, passing null empties the list and hides the
                // clear button.
                provider.clearRecentSearch();
                updateSuggestions(null, SuggestionProvider.Type.RECENT);
            }
        }
    }

    public void loadData(String prefix) {
        cancelLoading();

        // An empty or null prefix loads recent searches and anything else loads suggestions, e.g.
        // "" gives RECENT and "ab" gives SUGGESTION.
        SuggestionProvider.Type target = StringUtils.isEmpty(prefix)
                ? SuggestionProvider.Type.RECENT : SuggestionProvider.Type.SUGGESTION;
        subscription = provider.loadSuggestions(prefix)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSubscriber(target));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String suggestion = suggestions.get(position);
        if (listener != null) {
            listener.onSuggestionSelected(suggestion);
        }
    }

    /**
     * The type is captured when the load starts so the result is shown in the mode it was
     * requested for; an error is handled like an empty result.
     */
    private SingleSubscriber<List<String>> createSubscriber(final SuggestionProvider.Type type) {
        return new SingleSubscriber<List<String>>() {

            @Override
            public void onSuccess(List<String> data) {
                dispatchSuggestions(SuggestionFragment.this, data, type);

                unsubscribe();
            }

            @Override
            public void onError(Throwable throwable) {
                dispatchSuggestions(SuggestionFragment.this, null, type);

                unsubscribe();
            }
        };
    }

    private void updateSuggestions(List<String> data, SuggestionProvider.Type type) {
        // A null or empty result clears the list and hides the clear button for either type.
        if (StringUtils.isEmpty(data)) {
            suggestions.clear();

            adapter.notifyDataSetChanged();
            clearSearchLink.setVisibility(View.GONE);
            return;
        }

        suggestions.clear();
        suggestions.addAll(data);
        adapter.notifyDataSetChanged();

        // Only recent searches can be cleared, so the button is shown for RECENT and hidden for
        // SUGGESTION.
        switch (type) {
        case RECENT:
            clearSearchLink.setVisibility(View.VISIBLE);
            break;
        case SUGGESTION:
            clearSearchLink.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public String getScreenName() {
        return "Search/Keyword";
    }

}
