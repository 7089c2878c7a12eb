/*
 * Hosts a leanback SearchSupportFragment as a child fragment and serves as its result provider,
 * turning SearchModel callbacks into header-titled rows stored in a sparse adapter at each search
 * type's display index. onCreate builds the model, adapter, recent-search controller and inline
 * info controller. onActivityCreated finds or creates the child search fragment and wires its
 * click and selection listeners. onStart builds the overlay that shows the loading, no-results and
 * recent-search views, so the overlay callbacks rely on onStart having run. Query text changes
 * start searches, card clicks open an inline info module and log navigation analytics, and numeric
 * remote keys are turned into a search query.
 */
package app.resume.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SparseArrayObjectAdapter;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.browse.SearchResultSelectedEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.connect.core.search.SearchModel;

import app.core.ProviderFacade;
import analytics.tracking.AnalyticsTracker;
import java.util.function.Supplier;
import app.dictionary.ClientDictionary;
import app.inline.InjectedView;
import app.logging.AppLogger;
import app.scroll.PageScroller;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.di2.TVDependencies;
import app.modules.ui.InlineInfoController;
import app.modules.ui.InlineInfoModuleFactory;
import app.menu.BaseUiFragment;
import app.menu.UIFragmentInterface;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;
import app.tv.presenters.InlineRowPresenter;
import app.recording.options.RecordingPresenterFactory;
import app.tv.remote.KeyActionHandler;
import app.tv.remote.RemoteControl2;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * BaseSearchFragment displays search bar and possible suggestions.
 */
public abstract class BaseSearchFragment extends BaseUiFragment implements SearchSupportFragment.SearchResultProvider, RecentSearchController.RecentItemListener, SearchModel.SearchListener {
    public static final String LOG_TAG = BaseSearchFragment.class.getSimpleName();
    public static final String SEARCH_FRAGMENT_TAG = "ChildSearchFragment";
    /**
     * Read once when the class loads. buildSectionRow uses it as the cap on cards per section row:
     * with a value of 20, a section of 35 results shows only its first 20.
     */
    public static final int MAX_ITEMS = ProviderFacade.getClientConfig()
            .getInt("max_search_items");

    /**
     * Search model
     */
    public SearchModel searchModel;
    /**
     * List of SearchResult by {@link SearchModel.SearchType}. Used to track the active
     * sections.
     */
    public SparseArrayObjectAdapter resultsAdapter;
    /**
     * Wrapper for the search result provider.
     */
    public SearchResultProvider providerWrapper;
    /**
     * Recent searches
     */
    public RecentSearchController recentsManager;
    /**
     * Current search query
     */
    public String currentQuery;
    /**
     * Hands the results for the leanback search fragment.
     */
    public SearchSupportFragment searchFragment;
    /**
     * Assigned in onCreate through createInlineController, so it exists before onActivityCreated
     * wires the listeners that use it.
     */
    public InlineInfoController inlineController;
    /**
     * Assigned only in onStart, from the inflated view.
     */
    public SearchViewHolder searchOverlay;
    /**
     * Helper to allow pagination for search results
     **/
    public PageScroller pageScroller = new PageScroller();
    /**
     * True while a search started from the recents list waits for its results.
     */
    public boolean searchPending;

    /**
     * Built in onCreate from the inherited uiFragmentInterface and uiActionListener, and passed to
     * buildSectionRow for every section row.
     */
    public RecordingPresenterFactory recordPresenter;
    /**
     * Set by the item click listener. The inline listener reads it for navigation logging and
     * reads selectedIndex for badge refreshes, so both hold the most recently clicked row.
     */
    public ListRow selectedRow;
    public int selectedIndex;

    /**
     * Clears search information
     */
    private void clear() {
        // Only the overlay state and the adapter rows are reset. currentQuery and the search model
        // are left untouched, so callers decide whether to search again.
        searchOverlay.hideRecentContainer();
        searchOverlay.hideNoResults();
        resultsAdapter.clear();
    }

    /**
     * Hides the inline info from the search fragment
     */
    private void hideInlineInfoModule() {
        // Focus goes back to the content card before the module is hidden.
        if (inlineController.isInlineInfoModuleVisible()) {
            inlineController.restoreFocusOnContent();
            inlineController.hideInlineInfoModule();
        }
    }

    private void createInlineController() {
        // The rows fragment is resolved again on every call because the child search fragment may
        // not be added yet. It yields null until that fragment is added.
        Supplier<RowsSupportFragment> resultsProvider = () -> {
            if (searchFragment != null && searchFragment.isAdded() && searchFragment.getChildFragmentManager() != null) {
                return (RowsSupportFragment) searchFragment.getChildFragmentManager().findFragmentById(androidx.leanback.R.id.lb_results_frame);
            } else {
                return null;
            }
        };

        // createInlineController runs from onCreate, so inlineController exists before
        // onActivityCreated wires listeners that use it.
        inlineController = InlineInfoModuleFactory.create(uiFragmentInterface, uiActionListener, new InlineInfoModuleFactory.InlineInfoListener() {

            @Override
            public RowsSupportFragment get() {
                return resultsProvider.get();
            }

            @Override
            public void onSelectedCardChanged() {
                // selectedIndex is the adapter position of the last clicked row. The instanceof
                // check also rejects a null or non-row entry at that position.
                if (resultsAdapter.get(selectedIndex) instanceof ListRow) {
                    // This local variable shadows the selectedRow field, which is left unchanged
                    // here.
                    ListRow selectedRow = (ListRow) resultsAdapter.get(selectedIndex);
                    inlineController.refreshSelectedCardBadges(selectedRow);
                }
            }

            @Override
            public void onDetailsRequested(ContentData contentData) {
                // The analytics calls after pushDetails use the field selectedRow, that is, the
                // row from the last click.
                uiFragmentInterface.pushDetails(contentData);
                AnalyticsTracker.fillOfferInfoBySkuId(contentData.getSkuIds());
                logTileNavigation(contentData, selectedRow);
                AnalyticsTracker.logSearchResultSelectedEvent(contentData.getTitle());
                AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
            }

            @Override
            public void onInlineViewDestroyed(@NonNull InjectedView injectedView) {
                // -1 stands for no rows fragment. The search bar comes back only when the
                // selection is on the first row or cannot be read: position 0 or -1 shows it,
                // position 2 keeps it hidden.
                int selectedPosition = -1;

                if (resultsProvider.get() != null) {
                    selectedPosition = resultsProvider.get().getSelectedPosition();
                }

                searchOverlay.setSearchBarVisible(selectedPosition <= 0);
            }

            @Override
            public void onInlineViewInjected(@NonNull InjectedView injectedView) {
                // The bar stays hidden while an inline view is injected. onInlineViewDestroyed
                // decides whether to show it again.
                searchOverlay.setSearchBarVisible(false);
            }

        });
    }

    public void checkDeepLinkData() {
        // The last flow target is treated as a search query. Passing true to setSearchQuery also
        // submits it, which reaches onQueryTextSubmit and records it in recents.
        String query = flowAction.getLastTarget();
        if (StringUtils.isValid(query)) {
            searchOverlay.hideKeyboard();
            searchFragment.setSearchQuery(query, true);
        }
    }

    @Override
    public boolean dispatchOnKeyUp(KeyEvent event) {

        // While the overlay is visible, a key-up only dismisses it and the event is consumed
        // before the base class sees it.
        if (searchOverlay != null && searchOverlay.isOverlayVisible()) {
            searchOverlay.dismissOverlay();
            return true;
        }
        return super.dispatchOnKeyUp(event);
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        // Returns the single adapter created in onCreate, so the leanback fragment keeps one
        // adapter for the whole lifetime of this fragment.
        return resultsAdapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);

        // Looking the child up by tag lets a fragment that already exists be reused. No second
        // instance is created for it.
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A search fragment already registered under SEARCH_FRAGMENT_TAG is kept. No new one is
        // created, but it is given a provider and wired with listeners here.
        Fragment searchFragment = childFragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG);

        // Subclasses may supply their own search fragment.
        this.searchFragment = searchFragment != null ? (SearchSupportFragment) searchFragment : createSearchFragment();

        // The provider goes through providerWrapper, which is torn down in onDestroy.
        this.searchFragment.setSearchResultProvider(providerWrapper.wrapProvider(this));

        // On a click, the row and its adapter position are recorded for the inline listener
        // callbacks. The row view holder is cast to an inline view holder so the inline module can
        // be opened inside that row's container.
        this.searchFragment.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof ContentData) {
                selectedRow = (ListRow) row;
                ContentData contentData = (ContentData) item;
                selectedIndex = resultsAdapter.indexOf(row);

                logTileNavigation(contentData, (ListRow) row);
                AppLogger.getLog().handleEvent(new SearchResultSelectedEvent());
                inlineController.onItemSelected(((InlineRowPresenter.InlineViewHolder) rowViewHolder).getInlineContainer(), contentData, (itemViewHolder).view);
                logDetailSelection(contentData);
            }
        });

        // On focus changes, the focused content is recorded through setContentData. If the inline
        // module was expanded for that same content earlier, it is opened again.
        this.searchFragment.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof ContentData) {
                AppLogger.getLog().d(LOG_TAG, "onItemSelected setting mSelecetdContent");
                ContentData contentData = (ContentData) item;
                setContentData(contentData);

                //respond to item change (in case we have a focused card)
                if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder) {
                    inlineController.onItemFocusChanged();
                }

                if (inlineController.wasPreviouslyExpandedForContent(contentData)) {
                    inlineController.onItemSelected(((InlineRowPresenter.InlineViewHolder) rowViewHolder).getInlineContainer(), contentData, itemViewHolder.view);
                }
            }
        });

        this.searchFragment.setTitle(AppManager.getDependencyProvider().provideClientDictionary().getString(AppResources.Strings.searchbar_default_copy));
        // Here searchFragment is the local result of the tag lookup. It is null only when a new
        // fragment was created above, and only that new fragment is added to the container under
        // SEARCH_FRAGMENT_TAG.
        if (searchFragment == null) {
            childFragmentManager.beginTransaction()
                    .replace(AppResources.ViewIds.leanback_search_fragment_container, this.searchFragment, SEARCH_FRAGMENT_TAG)
                    .commit();
        }
    }

    // SearchModel.SearchListener
    @Override
    public void onAllSectionsLoaded(List<SearchModel.SearchResult> allResult) {
        AppLogger.getLog().d(LOG_TAG, "Search completed");

        if (!isAdded()) {
            // ignore results once the fragment is no longer added
            return;
        }
        // totalSize counts every item across all sections, including items beyond MAX_ITEMS. For
        // example, sections of sizes 0, 4 and 2 give 6, which hides the no-results view. Sections
        // that are all empty show no-results for currentQuery. Empty sections add no row, because
        // buildSectionRow returns null for them.
        searchOverlay.hideLoading();
        int totalSize = 0;
        for (SearchModel.SearchResult result : allResult) {
            addSection(result);
            totalSize += result.data.size();
        }

        if (totalSize > 0) {
            searchOverlay.hideNoResults();
            // searchPending is set by onRecentItemClicked. The first non-empty result after such a
            // click moves focus to the search view and clears the flag.
            if (searchPending) {
                searchPending = false;
                searchOverlay.requestSearchFocus();
            }
        } else {
            searchOverlay.showNoResults(currentQuery);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting from an empty string rather than null keeps the isEmpty check in onStart and
        // the equals comparison in onQueryTextChange from dereferencing null.
        currentQuery = "";
        // With a sparse adapter, each section is stored at its type's display index, so sections
        // keep a fixed order whatever order they arrive in.
        resultsAdapter = new SparseArrayObjectAdapter(UiHelper.removeSelectionEffects(new InlineRowPresenter()));
        searchModel = new SearchModel(this, AppManager.getDependencyProvider().provideProfileManager());
        providerWrapper = new SearchResultProvider();
        recentsManager = new RecentSearchController(this);
        recordPresenter = new RecordingPresenterFactory(uiFragmentInterface, uiActionListener);
        createInlineController();

        // Add numeric key support
        RemoteControl2 remoteControl = TVDependencies.getDependencyProvider().provideRemoteControl();
        // Numeric keys pressed on the remote are routed to NumericKeyHandler while this fragment
        // holds the key listener.
        remoteControl.setActionHandler(new NumericKeyHandler(uiFragmentInterface, uiActionListener));
        setKeyListener(remoteControl);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.tv_search_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // The provider wrapper is released before the base class tears the fragment down.
        providerWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        // For BACK, a pending overlay dismiss comes first and an open inline module second. If
        // neither applies, the base class handles the key. PAGE_UP and PAGE_DOWN always close the
        // inline module, scroll the results grid by one page and consume the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // the search overlay gets the first chance to handle back
            if (searchOverlay.consumePendingDismiss()) {
                return true;
            } else if (inlineController != null && inlineController.isInlineInfoModuleVisible()) {
                hideInlineInfoModule();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
            hideInlineInfoModule();
            pageScroller.scrollPageUp(searchFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
            hideInlineInfoModule();
            pageScroller.scrollPageDown(searchFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // An empty query returns the screen to the recents view and resets currentQuery, so the
        // next non-empty text starts a fresh search. Text that equals currentQuery starts nothing.
        // For example, typing "ne" and then "new" runs two searches, while "new" arriving again
        // runs none. The overlay is dismissed in every case.
        if (StringUtils.isEmpty(newQuery)) {
            // Search cancelled
            searchOverlay.hideLoading();
            resetSearchResults();
            // go back to normal mode
            searchModel.clear();
            currentQuery = "";
        } else if (!newQuery.equals(currentQuery)) {
            // Start the new search
            clear();
            currentQuery = newQuery;
            loadSuggestions();
            searchModel.performSearch(currentQuery);
        }
        searchOverlay.dismissOverlay();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only records the query in recents, because onQueryTextChange has already
        // started the search.
        recentsManager.addToRecents(query);
        return true;
    }

    @Override
    public void onRecentItemClicked(String query) {
        // Passing true submits the query through the leanback fragment. searchPending makes
        // onAllSectionsLoaded return focus to the search view once non-empty results arrive.
        searchOverlay.hideRecentContainer();
        recentsManager.addToRecents(query);
        // Send the query to the leanback fragment
        searchFragment.setSearchQuery(query, true);
        searchPending = true;
    }

    @Override
    public void onSectionsError(Throwable throwable) {
        // Like onAllSectionsLoaded, this ignores the callback once the fragment is no longer
        // added.
        if (isAdded()) {
            searchOverlay.hideLoading();
            searchOverlay.showNoResults(currentQuery);
        }
    }

    @Override
    public void onSectionsLoading() {
        // Unlike the other SearchListener callbacks, this one has no isAdded guard.
        searchOverlay.showLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setup the overlay
        final View view = this.getView();
        // Without a view, onStart returns early and searchOverlay keeps whatever value it had.
        if (view == null) {
            return;
        }

        // A new overlay is built on every start, so the listeners set below are attached to that
        // new instance.
        searchOverlay = createSearchOverlay(view, recentsManager);

        searchOverlay.hideLoading();
        searchOverlay.setClearRecentClickListener(view1 -> {
            searchOverlay.hideRecentContainer();
            recentsManager.clearRecents();

            // give focus back to the search editor when clearing
            searchOverlay.focusSearchEditor();
        });

        // With voice-over enabled, the results grid is excluded from accessibility.
        if (AppManager.getModels().getVoiceOver().isEnabled()) {
            searchFragment.getRowsSupportFragment().getVerticalGridView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        // With no current query, the recents list is shown in place of results.
        if (currentQuery.isEmpty()) {
            resetSearchResults();
        }
    }

    @Override
    public void onStop() {
        // The model is cleared on every stop, the same call onQueryTextChange makes when the query
        // becomes empty.
        searchModel.clear();
        if (searchOverlay != null) {
            // disable focus on the overlay while the fragment is stopped
            searchOverlay.disableFocus();
        }

        super.onStop();
    }

    @Override
    public void onSuggestionsLoaded(List<String> list) {
        // Suggestions requested by loadSuggestions come back here and are shown as leanback
        // completions.
        searchFragment.displayCompletions(list);
    }

    private void logDetailSelection(ContentData item) {
        // Channels log a detail-page and search-result event. Offers fill offer analytics only
        // when an offer object is present. Other types log nothing here.
        if (item.getType() == ContentData.Type.CHANNEL) {
            AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
            AnalyticsTracker.logSearchResultSelectedEvent(item.getTitle());
        } else if (item.getType() == ContentData.Type.OFFER && item.getOffer() != null) {
            AnalyticsTracker.fillOfferInfo(Collections.singletonList(item.getOffer().getOfferDetails()));
        }
    }

    /**
     * Clears the results and repeats the current search, if there is one.
     */
    @Override
    public void refreshOnInHomeStatusChanged(boolean isInHome) {
        super.refreshOnInHomeStatusChanged(isInHome);

        // Sections are rebuilt for the unchanged currentQuery, but suggestions are not reloaded.
        clear();

        if (StringUtils.isValid(currentQuery)) {
            searchModel.performSearch(currentQuery);
        }
    }

    public void loadSuggestions() {
        searchModel.loadSuggestions(currentQuery);
    }

    /**
     * This and the two factories below are overridable hooks. Subclasses can replace the overlay,
     * the speech recognizer and the leanback fragment.
     */
    public SearchViewHolder createSearchOverlay(View view, RecentSearchController recentsManager) {
        return new SearchViewHolder(view, recentsManager);
    }

    public SpeechRecognizer createSpeechRecognizer() {
        // The recognizer only calls startSpeechInput, which is empty here, so recognition does
        // nothing unless a subclass overrides it.
        return new SpeechRecognizer() {
            @Override
            public void startRecognition() {
                startSpeechInput();
            }
        };
    }

    public void startSpeechInput() {
    }

    public SearchSupportFragment createSearchFragment() {
        return new SearchSupportFragment();
    }

    /**
     * A null row leaves the adapter untouched. Otherwise the row is set at the type's display
     * index, replacing any row already stored there. The uppercased dictionary title serves as
     * both header text and content description.
     */
    private void addSection(SearchModel.SearchResult result) {
        ArrayObjectAdapter row = buildSectionRow(result, recordPresenter);
        if (row != null) {
            String name = ClientDictionary.getInstance().getString(result.type.getTitleId()).toUpperCase();
            HeaderItem header = new HeaderItem(name);
            header.setContentDescription(name);
            resultsAdapter.set(result.type.getDisplayIndex(), new ListRow(header, row));
        }
    }

    private void logTileNavigation(ContentData item, ListRow row) {
        // The tile position within the row and the row's adapter index are both logged. Navigation
        // info is reset before TileType, TileName and ItemPosition are filled, and the referrer is
        // marked as device search.
        int tilePosition = UiHelper.getTilePosition(item, row);
        String tileName = item.getTitle();
        AnalyticsTracker.fillNavigationInfo("", "", null, "", "", item, tileName, "", "", "",
                String.valueOf(resultsAdapter.indexOf(row)), String.valueOf(tilePosition), "search");
        AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
        AppLogger.getLog().getNavigationInfo().TileType = NavigationInfo.getTileType(item);
        AppLogger.getLog().getNavigationInfo().TileName = tileName;
        AppLogger.getLog().getNavigationInfo().ItemPosition = String.valueOf(tilePosition);
        AnalyticsTracker.fillTileSelectedInfo(item);
        AppLogger.getLog().getContentInfo().fillTileSelectedContentInfo(item);
        AnalyticsTracker.logTileInfo();
        AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.DEVICE_SEARCH.getValue();
        AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (Search)";
    }

    @Nullable
    public ArrayObjectAdapter buildSectionRow(SearchModel.SearchResult section, RecordingPresenterFactory recordPresenterFactory) {
        // Empty data yields no row. The card layout mode comes from getSectionIndex, and upcoming
        // sections get no upcoming badge. The subList takes at most MAX_ITEMS items, so the size
        // check returns null only when that cap leaves nothing.
        if (StringUtils.isEmpty(section.data)) {
            return null;
        }
        CardViewBuilder builder = new CardViewBuilder(getSectionIndex(section))
                .recordButtonPresenter(recordPresenterFactory);
        if (section.type == SearchModel.SearchType.UPCOMING) {
            builder.disableUpcomingBadge();
        }
        ArrayObjectAdapter row = new ArrayObjectAdapter(builder.build());
        row.addAll(0, section.data.subList(0, Math.min(MAX_ITEMS, section.data.size())));
        return row.size() > 0 ? row : null;
    }

    public int getSectionIndex(SearchModel.SearchResult result) {
        // Maps each search type to a card layout: TV and movies use posters, episodes and upcoming
        // use landscape cards, channels use logos, and any other type uses auto mode.
        switch (result.type) {
            case TV:
            case MOVIES:
                return ContentCardAdapter.MODE_POSTER;
            case EPISODES:
            case UPCOMING:
                return ContentCardAdapter.MODE_LANDSCAPE;
            case CHANNELS:
                return ContentCardAdapter.MODE_LOGO;
            default:
                return ContentCardAdapter.MODE_AUTO;
        }
    }

    /**
     * NumericKeyHandler turns numeric key presses into a search for the typed number.
     */
    public class NumericKeyHandler extends KeyActionHandler {
        public NumericKeyHandler(UIFragmentInterface uiFragmentInterface, PlaybackScreen playbackFragment) {
            super(uiFragmentInterface, playbackFragment);
        }

        /**
         * Acts only when the search editor does not have focus. The query is replaced by the
         * single digit without submitting, and focus moves to the editor, so pressing 5 on the
         * results sets the query to "5". The key is reported as handled in both cases.
         */
        @Override
        public boolean handleNumericKey(int digit) {
            // if search editor is not focused steal focus and restart search with new search number
            // query
            if (!searchOverlay.isSearchFocused()) {
                SearchSupportFragment leanbackSearchFragment = searchFragment;
                if (leanbackSearchFragment != null) {
                    leanbackSearchFragment.setSearchQuery(Integer.toString(digit), false);
                }
                searchOverlay.focusSearchEditor();
            }
            return true;
        }
    }



    /**
     * Hides the no results view and clears the results, then shows the recent search list
     * if it has entries.
     */
    public void resetSearchResults() {
        // Called for an empty query and from onStart when no query is set. The recents container
        // is shown only when the recents adapter holds at least one entry.
        searchOverlay.hideNoResults();
        resultsAdapter.clear();
        if (recentsManager.getRecentSearchListAdapter().getCount() > 0) {
            searchOverlay.showRecentContainer();
        }
    }

}
