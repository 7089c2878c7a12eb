package com.symerex.client.connect.core.search;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.sharedref.HintedAssetRef;

import app.util.StringUtils;
import app.util.TimeUtils;
import app.core.AppResources;
import app.datasource.ContentIds;
import app.datasource.DataSourceFactory;
import app.media.PlayableContent;
import app.query.InventoryIds;
import app.recents.RecentSearchRepository;
import app.content.catalog.AppUtils;
import app.content.catalog.FilterManager;
import app.content.catalog.SharedPrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

/**
 * Contains presentation-free search logic.
 */

public class SearchModel {
    /**
     * RxJava's timeout restarts after every emitted section, so the total wait in
     * performGlobalSearch can exceed 5 seconds.
     */
    public static final long GLOBAL_SEARCH_TIMEOUT_SEC = 5L;
    public ProfileManager profileManager;
    public SearchListener listener;
    public RecentSearchRepository searchHistory;

    /**
     * Holds only the latest performSearch subscription, so clear() does not cancel
     * loadSuggestions.
     */
    public Subscription subscription;

    /**
     * Defines methods for receiving callbacks from search results.
     */
    public interface SearchListener {
        /** Called when the results of all searched sections are available. */
        void onAllSectionsLoaded(List<SearchResult> result);
        /** Called when a search error occurs. */
        void onSectionsError(Throwable error);
        /** Called when the search starts; use this to present a loading state. */
        void onSectionsLoading();
        /** Called when suggestions are loaded for a specific term. */
        void onSuggestionsLoaded(List<String> suggestions);
    }

    /**
     * A spot to keep search results.
     */
    public class SearchResult {
        /**
         * The filtering steps replace data, so listeners only see the filtered list.
         */
        public SearchType type;
        public List<ContentData> data;

        /**
         * Constructor.
         */
        public SearchResult(SearchType type, List<ContentData> data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * The kinds of search sections, with their position on the search screen and their heading.
     */
    public enum SearchType {
        /**
         * The merged results arrive in completion order, not in displayIndex order.
         */
        CHANNELS(0, AppResources.StringResources.search_channels),
        TV(1, AppResources.StringResources.tv),
        MOVIES(2, AppResources.StringResources.movies),
        EPISODES(3, AppResources.StringResources.episodes_text),
        UPCOMING(4, AppResources.StringResources.upcoming);

        public final int displayIndex;
        public final int titleId;

        /**
         * Constructor.
         *
         * @param displayIndex is the relative position on the search screen.
         * @param titleId is the resource with the search heading.
         */
        private SearchType(int displayIndex, int titleId) {
            this.displayIndex = displayIndex;
            this.titleId = titleId;
        }

        public int getDisplayIndex() {
            return displayIndex;
        }

        public int getTitleId() {
            return titleId;
        }
    }

    /**
     * Constructor
     * @param listener receives searching updates
     */
    public SearchModel(SearchListener listener, ProfileManager profileManager) {
        this.listener = listener;
        this.profileManager = profileManager;

        initSearchHistory(profileManager);
    }

    /**
     * performSearch and loadSuggestions call the listener, so they need the constructor that takes
     * one.
     */
    public SearchModel(ProfileManager profileManager) {
        this.profileManager = profileManager;

        initSearchHistory(profileManager);
    }

    private void initSearchHistory(ProfileManager profileManager) {
        searchHistory = new RecentSearchRepository(profileManager, SharedPrefsManager.getInstance(), null);
    }

    /** Unsubscribes any pending subscription. */
    public void clear() {
        // Unsubscribing a finished subscription has no effect, so repeated calls are harmless.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Load suggestions based on the search string provided.
     *
     * @param searchText to search for matching suggestions.
     */
    public void loadSuggestions(String searchText) {
        SearchRequest request = new SearchRequest()
                .ofType(SearchRequest.RefType.PROGRAM)
                .ofType(SearchRequest.RefType.SERIES)
                .ofType(SearchRequest.RefType.VOD)
                .inRange(0, 10)
                .withSearchString(searchText);
        // Errors become an empty list, so the listener always receives a list, on the main thread.
        AppManager.getModels().getOnDemand().getSearchSuggestions(request)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(e -> (List<String>) emptyResults(e))
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suggestions -> listener.onSuggestionsLoaded(suggestions));
    }

    /**
     * Performs a global search and blocks until all sections are loaded or the timeout expires.
     */
    public List<SearchResult> performGlobalSearch(String query) {

        Observable<SearchResult> searchTVShowsObservable = searchTvShows(query);
        Observable<SearchResult> searchChannelsObservable = searchChannels(query);
        Observable<SearchResult> searchMoviesObservable = searchMovies(query);
        Observable<SearchResult> searchEpisodesObservable = searchEpisodes(query);

        // Merge fails as soon as any section errors or the timeout fires, and no partial list is
        // returned. UPCOMING is not part of this search.
        return Observable.merge(
                searchTVShowsObservable,
                searchChannelsObservable,
                searchEpisodesObservable,
                searchMoviesObservable)
                .timeout(GLOBAL_SEARCH_TIMEOUT_SEC, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .toBlocking()
                .singleOrDefault(null);
    }

    /**
     * Searches on-demand content that matches the search text.
     *
     * @param searchText to search for matching results.
     */
    public void performSearch(String searchText) {
        // Cancels the previous search first so its late results cannot reach the listener after a
        // new query starts.
        clear();

        // Each section runs on the io scheduler and merge emits it when it finishes, so the list
        // for onAllSectionsLoaded follows completion order. One failing section fails the whole
        // search through onSectionsError.
        Observable<SearchResult> searchTVShowsObservable = searchTvShows(searchText);
        Observable<SearchResult> searchChannelsObservable = searchChannels(searchText);
        Observable<SearchResult> searchMoviesObservable = searchMovies(searchText);
        Observable<SearchResult> searchEpisodesObservable = searchEpisodes(searchText);
        Observable<SearchResult> searchUpcoming = searchUpcoming(searchText);

        // Save the search term if not a TV device
        if (!AppManager.isTVDevice()) {
            // Stored before any section returns, so searches that fail are remembered too.
            searchHistory.storeRecentSearch(searchText);
        }

        // Collect the results of all sections
        subscription = Observable.merge(
                searchTVShowsObservable,
                searchChannelsObservable,
                searchEpisodesObservable,
                searchMoviesObservable,
                searchUpcoming)
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .doOnSubscribe(listener::onSectionsLoading)
                .subscribe(data -> listener.onAllSectionsLoaded(data), throwable -> listener.onSectionsError(throwable));
    }

    /**
     * In the case of an error fetching suggestions, return an empty list.
     *
     * @param ignored exception caught during subscription.
     * @return an empty list.
     */
    public static List emptyResults(Throwable ignored) {
        // Raw List so it can serve as onErrorReturn for any element type.
        return Collections.emptyList();
    }

    /**
     * Performs a search for series and loads their details. Out-of-home users without out-of-home
     * VOD playback only get series with live children.
     *
     * @param query to search for series data.
     * @return an observable search result of the found series.
     */
    private Observable<SearchResult> searchTvShows(String query) {
        // The search hit only supplies ids; the full series are fetched so isLiveContent can see
        // live_children.
        return buildAndRunSearch(SearchType.TV, query)
                .flatMap(searchResult -> {
                    final List<String> seriesIds = new ArrayList<>();
                    for (ContentData data : searchResult.data) {
                        seriesIds.add(data.getId());
                    }
                    // No hits emit nothing, so the TV section is left out of the merged list
                    // rather than appearing empty.
                    if (StringUtils.isEmpty(seriesIds)) {
                        return Observable.<SearchResult>empty();
                    }
                    return AppManager.getModels().getOnDemand().getSeries(new InventoryIds(seriesIds))
                            .flatMap(seriesPage -> {
                                // An empty page still produces a TV section, with no items.
                                if (StringUtils.isEmpty(seriesPage.getItems())) {
                                    return Observable.just(Collections.<ContentData>emptyList());
                                }
                                // Out of home without VOD playback, only series whose
                                // live_children has a first entry are kept.
                                if (!profileManager.isUserInHome() && !PlayableContent.isVodPlaybackInOOHEnabled()) {
                                    return Observable.from(seriesPage.getItems())
                                            .filter(this::isLiveContent)
                                            .toList();
                                }
                                return Observable.just(seriesPage.getItems());
                            })
                            .map(series -> new SearchResult(SearchType.TV, series));
                });
    }

    /**
     * Shared references need to be resolved via a different API call, otherwise their data types
     * won't be recognized in most cases. Since this needs to be done within a flat map, this
     * function returns an observable of appropriate type that resolves the shared reference.
     *
     * @param contentData that may contain a shared reference.
     * @return an observable resolving the provided data's shared reference, if any is needed.
     */
    private Observable<ContentData> resolveSharedRef(ContentData contentData) {
        // Only shared refs that arrive without assets need the extra lookup; everything else
        // passes through unchanged.
        if (contentData.getRefType().equals("shared_ref") && StringUtils.isEmpty(contentData.getSharedRefAssets())) {
            ContentDataSource sharedRefSource =
                    DataSourceFactory.createSource(ContentDataSource.Type.SHARED_REF_DETAILS);

            ContentIds contentIds = new ContentIds(contentData.getId());
            return sharedRefSource.getData(contentIds);
        } else {
            return Observable.just(contentData);
        }
    }

    /**
     * Performs a search for movies, keeping programs that are live (or any program for in-home
     * users), VOD content for in-home users or when out-of-home VOD playback is enabled, and shared
     * references.
     *
     * @param query to search for program data.
     * @return an observable search result of all the concatenated search data.
     */
    private Observable<SearchResult> searchMovies(String query) {
        return buildAndRunSearch(SearchType.MOVIES, query)
                .map(searchResult -> {
                    final List<ContentData> movies = new ArrayList<>();
                    // Read once per result set so every item is judged against the same location.
                    boolean isUserInHome = profileManager.isUserInHome();

                    // Determine if the user is in region. For non-shared programs, only add live
                    // content.
                    for (ContentData data : searchResult.data) {
                        // Order matters: items with PROGRAM ref type, or VOD for in-home users or
                        // with out-of-home VOD playback enabled, never reach the SHARED_REF check.
                        // Shared refs are kept wherever the user is.
                        if (data.getRefType().equalsIgnoreCase(SearchRequest.RefType.PROGRAM.toString())) {
                            if (isUserInHome || isLiveContent(data)) {
                                movies.add(data);
                            }
                        } else if ((isUserInHome || PlayableContent.isVodPlaybackInOOHEnabled())
                                && data.getRefType().equalsIgnoreCase(SearchRequest.RefType.VOD.toString())) {
                            movies.add(data);
                        } else if (data.getType() == ContentData.Type.SHARED_REF) {
                            movies.add(data);
                        }
                    }

                    // The incoming SearchResult is reused with its data replaced.
                    searchResult.data = movies;
                    return searchResult;
                });
    }

    /**
     * Checks if the given content airs within the next week.
     *
     * @param rawDatum to check.
     * @return true if the content airs within the next week, false if not.
     */
    private boolean isAiringSoon(ContentData rawDatum) {
        long serverTimeInSeconds = TimeUtils.getCurrentTimeSeconds();
        // 7 × 86400 = 604800 seconds, one week.
        long oneWeekSeconds = TimeUnit.SECONDS.convert(1, TimeUnit.DAYS) * 7;

        long airTime;

        // A shared-ref hit counts as airing soon if any one of its assets does.
        if (rawDatum.getType() == ContentData.Type.SHARED_REF_SEARCH_HIT) {
            for (HintedAssetRef shared_ref : rawDatum.getSharedRefSearchHitsAssets()) {
                airTime = shared_ref.start_time;
                // Both bounds are exclusive. With now = 1000, a start of 1000 or 605800 is
                // rejected, and 1001 through 605799 pass.
                if (serverTimeInSeconds < airTime && airTime < (serverTimeInSeconds + oneWeekSeconds)) {
                    return true;
                }
            }

            return false;
        }

        airTime = rawDatum.getProgramData().start_time;
        return (serverTimeInSeconds < airTime && airTime < (serverTimeInSeconds + oneWeekSeconds));
    }

    /**
     * Performs a search for upcoming programs within the next week.
     *
     * @param query to search for program data.
     * @return an observable search result of all the concatenated search data.
     */
    private Observable<SearchResult> searchUpcoming(String query) {
        return buildAndRunSearch(SearchType.UPCOMING, query)
                .map(result -> {
                    final ArrayList<ContentData> upcoming = new ArrayList<>();
                    // The server window starts at the current time rounded down to 5 minutes, but
                    // this check uses the exact time, so programs that began in the last few
                    // minutes are dropped.
                    for(ContentData data : result.data) {
                        if (isAiringSoon(data)) {
                            upcoming.add(data);
                        }
                    }
                    result.data = upcoming;
                    return result;
                });
    }

    /**
     * Searches only for channels; the results are not filtered further.
     */
    private Observable<SearchResult> searchChannels(String query) {
        // Channels skip location filtering and use the channel data source chosen in
        // buildAndRunSearch.
        return buildAndRunSearch(SearchType.CHANNELS, query);
    }

    /**
     * Performs a search for episodes, keeping live programs, programs with catch-up and VOD episodes
     * for in-home users, and shared references.
     *
     * @param query to search for program and series data.
     * @return an observable search result of all the concatenated search data.
     */
    private Observable<SearchResult> searchEpisodes(String query) {
        return buildAndRunSearch(SearchType.EPISODES, query)
                .map(searchResult -> {
                    final List<ContentData> episodes = new ArrayList<>();
                    boolean isUserInHome = profileManager.isUserInHome();

                    // Determine if the user is in region. For non-shared programs, only add live episodes.
                    for (ContentData searchData : searchResult.data) {
                        // Out of home only live programs survive; catch-up programs need an
                        // in-home user.
                        if (searchData.getRefType().equalsIgnoreCase(SearchRequest.RefType.PROGRAM.toString())) {
                            if (isLiveContent(searchData)) {
                                episodes.add(searchData);
                            }
                            if (isUserInHome && searchData.isPastProgramWithCatchup()) {
                                episodes.add(searchData);
                            }
                        } else if (isUserInHome && searchData.getRefType().equalsIgnoreCase(SearchRequest.RefType.VOD.toString())
                                && isEpisodeFormat(searchData)) {
                            episodes.add(searchData);
                        } else if (searchData.getType() == ContentData.Type.SHARED_REF) {
                            episodes.add(searchData);
                        }
                    }

                    searchResult.data = episodes;
                    return searchResult;
                });
    }

    /**
     * Determines if search data are live assets.
     *
     * @param searchData to be checked.
     * @return whether or not the search data are associated with a live asset.
     */
    private boolean isLiveContent(ContentData searchData) {
        // Only PROGRAM and SERIES ref types can be live; any other ref type returns false.
        if (searchData.getRefType().equalsIgnoreCase(SearchRequest.RefType.PROGRAM.toString())) {
            return searchData.representsLiveProgram();
        } else if (searchData.getRefType().equalsIgnoreCase(SearchRequest.RefType.SERIES.toString())) {
            // For series, only the livechildren matters
            return searchData.getSeriesData() != null &&
                    searchData.getSeriesData().live_children != null &&
                    StringUtils.hasFirstItem(searchData.getSeriesData().live_children.inventoryIdsLists);
        }

        return false;
    }

    /**
     * Builds the appropriate search request based on the search term provided. This request is then
     * executed against the data source.
     *
     * @param searchType of the request to be built, e.g. the type of content to search.
     * @param query to execute against the data sources.
     * @return an observable search result of all the concatenated search data.
     */
    private Observable<SearchResult> buildAndRunSearch(SearchType searchType, String query) {
        SearchRequest searchRequest = new SearchRequest();
        // Every section is restricted to the user's regions and DRM rights.
        searchRequest.withRegions(profileManager.getUserRegions())
                .addQuery("drm_rights", AppManager.getDRMRightsQueryValue());

        // Support catch-up programs as well for in-home users by moving the start time back a week
        // and extending the time slice.
        long startTime;
        long timeSlice;
        // Out of home, the window is a 60-second slice from the current minute. In home,
        // start_time is the current time rounded down to 5 minutes, minus 604800 s. At 12:03 that
        // gives 12:00 one week earlier, with a slice of 604800 s.
        if (AppUtils.isUserOutOfHome()) {
            startTime = TimeUtils.roundDownCurrentTimeToNearestXMinutes(1);
            timeSlice = 60L;
        } else {
            startTime = TimeUtils.roundDownCurrentTimeToNearestXMinutes(5) - 604800L;
            timeSlice = 604800L;
        }

        // Every SearchType has a case here; a new constant needs its own.
        switch (searchType) {
            case CHANNELS:
                searchRequest.ofType(SearchRequest.RefType.CHANNEL);
                // shared refs are not included in channel search
                searchRequest.allowSharedEpisodes(false);
                break;
            case TV:
                // Search for series
                searchRequest.ofType(SearchRequest.RefType.SERIES);
                // Include shared content in TV series search
                searchRequest.allowSharedEpisodes(true);
                break;
            case MOVIES:
                // Search for programs (shows from broadcaster) and VOD content
                if (AppUtils.isUserOutOfHome() && !PlayableContent.isVodPlaybackInOOHEnabled()) {
                    // out of home users can only play broadcaster content if out of home VOD isn't supported
                    searchRequest.ofType(SearchRequest.RefType.PROGRAM);
                } else {
                    // VOD is requested only in home or when out-of-home VOD playback is enabled.
                    // searchMovies keeps VOD in both cases.
                    searchRequest.ofType(SearchRequest.RefType.VOD)
                            .ofType(SearchRequest.RefType.PROGRAM);
                }

                searchRequest.addQueryParam("category", "movies");
                searchRequest.addQueryParam("start_time", startTime);
                searchRequest.addQueryParam("timeslice", timeSlice);
                // Include shared content in Movies search
                searchRequest.allowSharedEpisodes(true);
                searchRequest.returnSharedRefDetails();
                break;
            case EPISODES:
                // Search for episodes among programs (shows from broadcaster) and VOD content
                if (AppUtils.isUserOutOfHome() && !PlayableContent.isVodPlaybackInOOHEnabled()) {
                    // out of home users can only play broadcaster content if out of home VOD isn't supported
                    searchRequest.ofType(SearchRequest.RefType.PROGRAM);
                } else {
                    searchRequest.ofType(SearchRequest.RefType.VOD)
                            .ofType(SearchRequest.RefType.PROGRAM);
                }

                searchRequest.addQueryParam("category", "tv,sports,news,music");
                searchRequest.addQueryParam("start_time", startTime);
                searchRequest.addQueryParam("timeslice", timeSlice);
                // Include shared content in Episodes search
                searchRequest.allowSharedEpisodes(true);
                searchRequest.returnSharedRefDetails();
                break;
            case UPCOMING:
                // Search for upcoming shows by searching for programs
                searchRequest.ofType(SearchRequest.RefType.PROGRAM);

                // Account for time range: the next week from now
                searchRequest.addQueryParam("start_time", String.valueOf(TimeUtils.roundDownCurrentTimeToNearestXMinutes(5)));
                // Covers 604800 s from the current time rounded down to 5 minutes; isAiringSoon
                // narrows this again on the client.
                searchRequest.addQueryParam("timeslice", String.valueOf(604800));

                // Shared content is not included in Upcoming search
                searchRequest.allowSharedEpisodes(false);
                break;
        }

        // Applied after the type-specific parameters and before sorting and the search string.
        FilterManager.applyTimezoneIfSupported(searchRequest);

        searchRequest.sortBy("year,availability_time", "desc,desc")
                .withSearchString(query);

        // Only channels use the channel search source; every other section shares the generic one.
        ContentDataSource.Type sourceType = (searchType == SearchType.CHANNELS) ?
                ContentDataSource.Type.CHANNEL_SEARCH_RESULT : ContentDataSource.Type.SEARCH_RESULT;
        // flatMap does not keep source order, so items that need a shared-ref lookup may land
        // after later ones and break the year/availability sort. subscribeOn runs the request on
        // the io scheduler.
        return DataSourceFactory.createSource(sourceType).getData(searchRequest)
                .flatMap(this::resolveSharedRef)
                .toList()
                .map(contentData -> new SearchResult(searchType, contentData))
                .subscribeOn(Schedulers.io());
    }

    /**
     * There are a several different on-demand media formats. Some of these are episodes, some are movies,
     * etc. We only want to search for a select few, so this filters the episode formats we accept for
     * the search.
     *
     * @param contentData to check for episode-format.
     * @return true if the inventory matches the format of an episode, false if not.
     */
    private boolean isEpisodeFormat(ContentData contentData) {
        // The match ignores case, and a null format matches neither value, so it returns false.
        String emFormat = contentData.getEmFormat();
        return "episode".equalsIgnoreCase(emFormat) ||
                "segment".equalsIgnoreCase(emFormat);
    }
}
