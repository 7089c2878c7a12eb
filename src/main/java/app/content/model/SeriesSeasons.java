/*
 * Builds the season list of a series from two faceted searches, and loads its episodes page by
 * page into EpisodeGroups. load() zips a two-week season summary with a one-week season list into
 * the shared seasons field, which getSeasons and getLatestSeason read afterwards. loadAllEpisodes
 * and loadAllEpisodesForSeason pair two blocking paged fetches that share one base request. One
 * fetch gets past-week on-demand and program episodes; the other gets programs from now on, with
 * live ones removed.
 */
package app.content.model;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.Navigator;
import com.symerex.client.rest.data.NavigatorEntry;
import com.symerex.client.rest.data.SearchDetailsResponse;

import app.aggregator.sections.loadable.Loadable;
import app.content.catalog.AppUtils;
import app.content.catalog.FilterManager;
import app.datasource.DataSourceFactory;
import app.datasource2.DataSourceQuery;
import app.sort.SeasonNameComparator;
import app.tilelist.model.SeasonModel;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Completable;
import rx.Single;

import rx.schedulers.Schedulers;

public class SeriesSeasons implements Loadable, SeriesSource {
    /**
     * Page size set on the data source before each paged fetch; fetchAllPages keeps requesting
     * pages of this size until the source reports no more data.
     */
    public static final int EPISODE_BATCH_SIZE = 100;
    public final String seriesId;
    /**
     * Starts empty and is filled only by load(); each call appends without clearing, so a second
     * load() adds the one-week search results again.
     */
    public List<SeasonModel> seasons;

    public SeriesSeasons(String seriesId) {
        this.seriesId = seriesId;
        this.seasons = new ArrayList<>();
    }

    @Override
    @Nullable
    public String getLatestSeason() {
        // Returns null before load() or when no season was found; otherwise returns the name of
        // the first entry after load's sort with SeasonNameComparator.
        if (StringUtils.isEmpty(seasons)) {
            return null;
        }
        return seasons.get(0).getName();
    }

    @Override
    public Completable load() {
        // The empty-id checks in fetchSeasonSummaries and fetchSeasons throw
        // IllegalArgumentException right here, when load() is called, not through the Completable.
        // One-week entries go in first, and a two-week summary is added only if contains finds no
        // equal entry. So for a season present in both searches, the one-week entry stays.
        return Single.zip(fetchSeasonSummaries(), fetchSeasons(), (summaries, seasonModels) -> {
            seasons.addAll(seasonModels);
            for (SeasonModel summary : summaries) {
                if (!seasons.contains(summary)) {
                    seasons.add(summary);
                }
            }
            Collections.sort(seasons, new SeasonNameComparator());
            return seasons;
        }).toCompletable();
    }

    @Override
    public Single<EpisodeGroups> loadAllEpisodes() {
        // Passes an empty season string; buildEpisodeRequest adds a season_number filter only when
        // StringUtils.isValid accepts the value.
        return loadEpisodes("");
    }

    @Override
    public Single<EpisodeGroups> loadAllEpisodesForSeason(String seasonNumber) {
        return loadEpisodes(seasonNumber);
    }

    private Single<EpisodeGroups> loadEpisodes(String seasonNumber) {
        // Only this list moves to the io scheduler; the upcoming list does its blocking paging on
        // whatever thread subscribes to the zip.
        Single<List<ContentData>> single = fetchEpisodesList(seasonNumber)
                .subscribeOn(Schedulers.io());
        Single<List<ContentData>> recentEpisodes = fetchRecentEpisodes(seasonNumber);
        // EpisodeGroups is built with the past-week list first and the upcoming list second.
        return Single.zip(single, recentEpisodes, EpisodeGroups::new);
    }

    /**
     * Fetch all on-demand and program episodes starting one week back.
     */
    private Single<List<ContentData>> fetchEpisodesList(String seasonNumber) {
        // Deferred so that the blocking page loop runs at subscription, not when the Single is
        // built.
        return Single.defer(() -> Single.just(
                fetchAllPages(buildResumeRequest(seasonNumber))));
    }

    /**
     * Fetch current and upcoming program episodes, leaving out those
     * that represent or have a live program.
     */
    private Single<List<ContentData>> fetchRecentEpisodes(String seasonNumber) {
        // The live-program filter applies to the complete upcoming list, after every page has
        // arrived.
        return Single.defer(() -> Single.just(
                filterUnrepresented(fetchAllPages(buildUpcomingRequest(seasonNumber)))));
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    @Override
    public List<SeasonModel> getSeasons() {
        return seasons;
    }

    private DataSourceQuery buildEpisodeRequest(String seasonNumber) {
        ContentDataSource source = DataSourceFactory.createSource(ContentDataSource.Type.EPISODE);
        // timeslice of one week in seconds
        SearchRequest request = new SearchRequest()
                .addQuery("series_id", seriesId)
                .allowSharedEpisodes(true)
                .returnSharedRefDetails()
                .sortBy("episode_number,original_air_date,availability_time", "desc,desc,desc")
                .addQuery("timeslice", String.valueOf(604800))
                .addQuery("drm_rights", AppManager.getDRMRightsQueryValue())
                .withRegions(AppUtils.getUserRegions());

        // The season filter is added only for a valid season number; otherwise all seasons are
        // requested.
        if (StringUtils.isValid(seasonNumber)) {
            request.addQueryParam("season_number", seasonNumber);
        }
        return new DataSourceQuery(source, request);
    }

    private DataSourceQuery buildUpcomingRequest(String seasonNumber) {
        DataSourceQuery query = buildEpisodeRequest(seasonNumber);
        // The start is now rounded down to five minutes (10:07 gives 10:05); with the one-week
        // timeslice, this asks for programs in the coming week.
        long currentStartTime = TimeUtils.roundDownCurrentTimeToNearestXMinutes(5);
        ((SearchRequest) query.getRequestData())
                .addQuery("start_time", String.valueOf(currentStartTime))
                .ofType(SearchRequest.RefType.PROGRAM);
        return query;
    }

    private DataSourceQuery buildResumeRequest(String seasonNumber) {
        DataSourceQuery query = buildEpisodeRequest(seasonNumber);
        // Starting one week back with a one-week timeslice covers the past week up to about now,
        // for both VOD and PROGRAM items.
        long startTime = TimeUtils.roundDownCurrentTimeToNearestXMinutes(5) - 604800L;
        SearchRequest searchRequest = (SearchRequest) query.getRequestData();
        searchRequest
                .addQuery("start_time", String.valueOf(startTime))
                .ofType(SearchRequest.RefType.VOD)
                .ofType(SearchRequest.RefType.PROGRAM);
        FilterManager.applyTimezoneIfSupported(searchRequest);
        return query;
    }

    private Single<List<SeasonModel>> fetchSeasonSummaries() {
        return fetchSeasonSummaries(seriesId);
    }

    private Single<List<SeasonModel>> fetchSeasonSummaries(String seriesId) {
        if (StringUtils.isEmpty(seriesId)) {
            throw new IllegalArgumentException("Do not load season data for empty Series Id");
        }
        // timeslice of two weeks in seconds
        SearchRequest request =  buildSeasonRequest(seriesId)
                .addQuery("timeslice", String.valueOf(1209600))
                .inRange(0, 0);
        // The request covers two weeks from a start one week back, so seasons with items in the
        // past or the coming week are counted. Only the first navigator's entries become
        // SeasonModels, flagged false.
        return performSearch(request).map(response -> {
            List<SeasonModel> seasons = new ArrayList<>();
            if (StringUtils.hasFirstItem(response.navigators)) {
                Navigator navigator = response.navigators.get(0);
                if (StringUtils.hasFirstItem(navigator.entries)) {
                    for (NavigatorEntry entry : navigator.entries) {
                        seasons.add(new SeasonModel(entry.name, entry.count, false));
                    }
                }
            }
            return seasons;
        });
    }

    private Single<List<SeasonModel>> fetchSeasons() {
        return fetchSeasons(seriesId);
    }

    private Single<List<SeasonModel>> fetchSeasons(String seriesId) {
        if (StringUtils.isEmpty(seriesId)) {
            throw new IllegalArgumentException("Do not load season data for empty Series Id");
        }
        // Unlike the summaries, this one-week window from a week back covers only the past week,
        // and its entries are flagged true.
        SearchRequest request =  buildSeasonRequest(seriesId)
                .addQuery("timeslice", String.valueOf(604800))
                .addQuery("sort_by", "episode_number,original_air_date,availability_time")
                .addQuery("sort_direction", "desc,desc,desc")
                .inRange(0, 1);
        if (AppUtils.isTimezoneParameterSupported()) {
            request.addQueryParam("timezone", TimeUtils.getCurrentTimeZoneOffsetFromGMT());
        }
        return performSearch(request).map(response -> {
            List<SeasonModel> seasons = new ArrayList<>();
            if (StringUtils.hasFirstItem(response.navigators)) {
                Navigator navigator = response.navigators.get(0);
                // If the first navigator has no entries but hits came back, a single season with
                // an empty name and the hit count stands for them. With no navigator at all, the
                // list stays empty.
                if (StringUtils.hasFirstItem(navigator.entries)) {
                    for (NavigatorEntry entry : navigator.entries) {
                        seasons.add(new SeasonModel(entry.name, entry.count, true));
                    }
                } else if (StringUtils.hasFirstItem(response.hits)) {
                    // To handle cases where no season number is set.
                    seasons.add(new SeasonModel("", response.hits.size(), true));
                }
            }
            return seasons;
        });
    }

    private SearchRequest buildSeasonRequest(String seriesId) {
        // Shared base for both season searches: PROGRAM and VOD items of the series, faceted by
        // season_number, starting one week (604800 seconds) before now rounded down to five
        // minutes.
        return new SearchRequest()
                .ofType(SearchRequest.RefType.PROGRAM)
                .ofType(SearchRequest.RefType.VOD)
                .addQuery("series_id", seriesId)
                .addQuery("facets", "season_number")
                .addQuery("start_time", String.valueOf(
                        TimeUtils.roundDownCurrentTimeToNearestXMinutes(5) - (7 * 24 * 60 * 60L)))
                .addQuery("drm_rights", AppManager.getDRMRightsQueryValue())
                .allowSharedEpisodes(true)
                .withRegions(AppUtils.getUserRegions());
    }

    private Single<SearchDetailsResponse> performSearch(SearchRequest request) {
        // toSingle expects exactly one response from the search and signals an error otherwise.
        return AppManager.getModels().getOnDemand().performSearchDetails(request).toSingle();
    }

    // filter out items that represent or have a live program
    private List<ContentData> filterUnrepresented(List<ContentData> episodes) {
        List<ContentData> filteredEpisodes = new ArrayList<>();
        for (ContentData episode : episodes) {
            // An episode is kept only when representsOrHasLiveProgram is false.
            if (!episode.representsOrHasLiveProgram()) {
                filteredEpisodes.add(episode);
            }
        }
        return filteredEpisodes;
    }

    @Nullable
    private List<ContentData> fetchAllPages(DataSourceQuery query) {
        // Returns null when no query or data source is given, before the page size is set.
        if (query == null || query.getDataSource() == null) {
            return null;
        }
        query.getDataSource().setMaxResults(EPISODE_BATCH_SIZE);
        List<ContentData> items = new ArrayList<>();
        // Each pass blocks until one page arrives and appends it; the loop relies on the data
        // source to advance its own page state and report hasMoreData. For example, with 100-item
        // pages, 250 episodes take three calls returning 100, 100 and 50. The first page is always
        // requested, even when it comes back empty.
        do {
            List<ContentData> results = query.getDataSource()
                    .getData(query.getRequestData())
                    .toList().toBlocking().first();
            items.addAll(results);
        } while (query.getDataSource().hasMoreData());

        return items;
    }
}
