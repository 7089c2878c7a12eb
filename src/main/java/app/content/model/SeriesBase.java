package app.content.model;

import androidx.annotation.WorkerThread;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.personalization.PrefsDataModel;
import com.symerex.client.rest.MobiRestConnector;

import app.content.catalog.AppUtils;
import app.content.catalog.QueryParamUtils;
import app.datasource.ContentUtils;
import app.datasource.ContentIds;
import app.datasource.DataSourceFactory;
import app.epg.EpgBatchConfig;
import app.logging.AppLogger;
import app.pricing.PurchaseChecks;
import app.query.SearchRepository;
import app.recents.RecentsEntry;
import app.sort.EpisodeOrderComparator;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Single;

import rx.schedulers.Schedulers;

/**
 * Holds program/episode details for a series.
 */
public class SeriesBase {
    /**
     * Series id and, once loaded, the series content. Also holds static loaders for its episodes
     * and for the episode to resume.
     */
    public static final String TAG = SeriesBase.class.getSimpleName();
    // Newest first; falls back to the start of availability when no original air date is set
    public static Comparator<ContentData> airDateComparator = (ContentData c1, ContentData c2) -> {
        // Long.MIN_VALUE marks a missing air date, and start of availability replaces it. With
        // dates 100 and 200, the item dated 200 sorts first.
        long date1 = ContentUtils.getOriginalAirDate(c1);
        long date2 = ContentUtils.getOriginalAirDate(c2);

        if (date1 == Long.MIN_VALUE) {
            date1 = c1.getStartOfAvailability();
        }
        if (date2 == Long.MIN_VALUE) {
            date2 = c2.getStartOfAvailability();
        }
        return Long.compare(date2, date1);
    };

    public final String seriesId;
    public ContentData series;

    /**
     * series stays null here until a caller loads and assigns it.
     */
    public SeriesBase(String seriesId) {
        this.seriesId = seriesId;
    }

    public SeriesBase(ContentData series) {
        // Only SERIES content is accepted, and seriesId is copied from it.
        if (ContentData.Type.SERIES != series.getType()) {
            throw new IllegalArgumentException("Must be initialized with a valid series!");
        }
        this.series = series;
        this.seriesId = series.getId();
    }

    /**
     * Load and return the series metadata for a given series id.
     * Note: The call may block and shouldn't be run on UI thread.
     *
     * @param seriesId A valid series id string.
     * Fails with IllegalStateException when no content is returned.
     */
    @WorkerThread
    public static Single<ContentData> loadSeries(String seriesId) {
        SearchRepository onDemand = AppManager.getDependencyProvider().provideOnDemand();
        return loadSeries(seriesId, onDemand);
    }

    /**
     * Load and return the series metadata for a given series id.
     * Note: The call may block and shouldn't be run on UI thread.
     *
     * @param seriesId     A valid series id string.
     * @param searchClient A valid search client instance.
     * Fails with IllegalStateException when no content is returned.
     */
    @WorkerThread
    public static Single<ContentData> loadSeries(String seriesId, SearchRepository searchClient) {
        return searchClient
                .getSeries(seriesId)
                .flatMap(content -> {
                    // An empty result triggers a second request through getSeriesVidless before
                    // giving up.
                    if (StringUtils.isEmpty(content.getItems())) {
                        return searchClient.getSeriesVidless(seriesId);
                    }
                    return Observable.just(content);
                })
                .map(page -> {
                    List<ContentData> items = page.getItems();
                    if (StringUtils.hasFirstItem(items)) {
                        return items.get(0);
                    }
                    throw new IllegalStateException("No Series available for series id: " + seriesId);
                }).toSingle();
    }

    /**
     * Fetch the latest available episode.
     * This always makes call to the server.
     */
    public Single<ContentData> fetchLatestAvailableEpisode() {
        return fetchLatestEpisode(seriesId);
    }

    /**
     * Get the next episode to resume watching from this series.
     * <p>
     * Note: Selection of episode to resume is as follows
     * 1. Most recently watched episode if it is not completely viewed.
     * 2. The next newer episode that is not a future program if it is completely viewed.
     * <p>
     *
     * @return episode to resume watching.
     */
    public Single<ContentData> fetchEpisodeToResumeForSeries() {
        return loadEpisodeToResume(seriesId);
    }

    /**
     * Get the earliest upcoming episode of this series.
     */
    public Observable<ContentData> fetchEarliestUpcomingEpisode() {
        return fetchEarliestUpcoming(seriesId);
    }

    /**
     * Fetch the latest available episode in this series.
     * Note: This request may return content that is unplayable
     * such as payper view content that the user hasn't purchased.
     */
    public static Single<ContentData> fetchLatestEpisode(String seriesId) {
        // The window ends at the current time rounded down to 5 minutes and reaches back one full
        // EPG duration. With 5 minutes as 300 s, a time of 1,000,290 rounds to 1,000,200, and the
        // query starts at 1,000,200 minus that duration.
        long startTime = TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), 5);
        long timeslice = EpgBatchConfig.getInstance().getFullEpgDuration();
        ContentDataSource source = DataSourceFactory.createSource(ContentDataSource.Type.EPISODE);
        SearchRequest request = ((SearchRequest) source.createRequestData())
                .allowSharedEpisodes(false)
                .addQuery("series_id", seriesId)
                .addQuery("start_time", Long.toString(startTime - timeslice))
                .addQuery("timeslice", Long.toString(timeslice));
        // Catalog errors become an empty stream, so recordings alone can still supply the result.
        Observable<ContentData> episodes = source.getData(request)
                .onErrorResumeNext(throwable -> Observable.empty());
        Observable<ContentData> subscribedRecordings = RecordingManager.INSTANCE
                .fetchIndividualRecordingsWithAllowedPrograms(RecordingUtils.INSTANCE.getOngoingOrRecordedEpisodesForSeries(seriesId), true)
                .subscribeOn(Schedulers.io());

        return Observable.merge(episodes, subscribedRecordings)
                .toList()
                .distinct()
                .toSingle()
                .map(items -> {
                    // Fails when both the catalog and recordings return nothing. SeriesDetails
                    // swallows this failure.
                    if (StringUtils.isEmpty(items)) {
                        throw new IllegalStateException("No episodes available for series: " + seriesId);
                    }
                    // After EpisodeOrderComparator ordering, the first purchased episode wins. If
                    // none is purchased, the first episode is returned, even an unplayable one.
                    Collections.sort(items, new EpisodeOrderComparator());
                    for (ContentData episode : items) {
                        if (PurchaseChecks.isPurchased(episode)) {
                            return episode;
                        }
                    }
                    return items.get(0);
                });
    }

    /**
     * Get the first available upcoming episode for a series.
     * Note: This request may return content that is unplayable
     * such as payper view content that the user hasn't purchased.
     */
    public static Observable<ContentData> fetchEarliestUpcoming(String seriesId) {
        // Deferred so the current time and the request are taken at subscription.
        return Observable.defer(() -> {
            AppLogger.getLog().d(TAG, "Fetching Earliest Upcoming Episode");
            ContentDataSource source = DataSourceFactory.createSource(ContentDataSource.Type.EPISODE);
            QueryParamUtils params = new SearchRequest()
                    .ofType(SearchRequest.RefType.PROGRAM)
                    .sortBy("start_time", "asc")
                    .applyCacheExpireTime(MobiRestConnector.CACHE_TIME_DEFAULT)
                    .allowSharedEpisodes(false)
                    .withRegions(AppUtils.getUserRegions());
            params.addQueryParam("series_id", seriesId);
            // Results are sorted by ascending start_time, so the first one starting after now is
            // the earliest upcoming. Completes empty when none exists.
            return source
                    .getData(params)
                    .takeFirst(content -> ((ContentData) content).getProgramStartTime() > TimeUtils.getCurrentTimeSeconds());
        });
    }

    /**
     * Load all episodes for series. Returns a grouped list of episodes.
     */
    public static Single<EpisodeGroups> loadAllEpisodes(String seriesId) {
        return new MergedSeriesSource(seriesId).loadAllEpisodes();
    }

    public static Single<ContentData> loadEpisodeToResume(String seriesId) {
        return loadAllEpisodes(seriesId)
                .flatMap(SeriesBase::resolveResumeEpisode)
                .flatMap(SeriesBase::resolveSharedRef);
    }

    /**
     * Select an episode to resume watching series based on
     * user's interaction history with the series.
     */
    public static Single<ContentData> resolveResumeEpisode(EpisodeGroups episodes) {
        // Sorted newest first, in place, so a smaller index means a newer episode.
        List<ContentData> items = episodes.getPlayableEpisodes();
        Collections.sort(items, airDateComparator);

        return fetchRecentsEvents(items)
                .map(recentsItems -> {
                    // No recents history for any playable episode fails the Single.
                    // loadResumeEpisode swallows that failure.
                    if (!StringUtils.isValid(recentsItems)) {
                        throw new IllegalStateException("Unable to match recent history with episodes.");
                    }
                    // The newest episode is the fallback when the latest recents entry matches no
                    // playable episode.
                    ContentData item = items.get(0);
                    for (ContentData data : items) {
                        // Only the most recently created recents entry is considered.
                        if (!data.getId().equals(recentsItems.get(0).getData().ref_id)) {
                            continue;
                        }

                        // If the last watched episode is completely viewed, move on to the next
                        // newer episode that is not a future program. Otherwise continue to use same episode.
                        if (recentsItems.get(0).getData().completed) {
                            // Walks toward index 0 to the nearest newer episode that is not a
                            // future program. With [E3, E2, E1], a completed E1 gives E2, or E3 if
                            // E2 is a future program. If both are future, E1 is resumed.
                            int insert = items.indexOf(data) - 1;
                            for (int i = insert; i >= 0; --i) {
                                if (!items.get(i).isFutureProgram()) {
                                    insert = i;
                                    break;
                                }
                            }
                            // Reached only when the completed episode is already the newest (index
                            // 0), so no newer episode exists.
                            if (insert == -1) {
                                return data;
                            }
                            if (!items.get(Math.max(insert, 0)).isFutureProgram()) {
                                return items.get(Math.max(insert, 0));
                            }
                        }
                        item = data;
                        break;
                    }
                    return item;
                });
    }

    /**
     * Replace shared references with expanded shared ref details.
     */
    public static Single<ContentData> resolveSharedRef(ContentData item) {
        Single<ContentData> oSingle = Single.just(item);
        // Only a shared_ref item without expanded assets triggers a details request. Every other
        // item passes through unchanged.
        if ("shared_ref".equals(item.getRefType()) && StringUtils.isEmpty(item.getSharedRefAssets())) {
            ContentIds ids = new ContentIds(item.getId());
            oSingle = DataSourceFactory.createSource(ContentDataSource.Type.SHARED_REF_DETAILS)
                    .getData(ids).toSingle();
        }
        return oSingle;
    }

    public static Single<List<RecentsEntry>> fetchRecentsEvents(List<ContentData> items) {
        PrefsDataModel prefs = AppManager.getModels().getPrefDataModel();
        List<RecentsEntry> recentsItems = new ArrayList<>();
        // One lookup per episode id. Episodes with no recents event are skipped.
        for (ContentData data : items) {
            RecentsEntry event = prefs.getRecentsEvent(data.getId());
            if (event != null) {
                recentsItems.add(event);
            }
        }
        // Newest creation_time first, so index 0 is the last interaction.
        Collections.sort(recentsItems, (eventA, eventB) -> {
            return Long.compare(eventB.getData().creation_time, eventA.getData().creation_time);
        });
        return Single.just(recentsItems);
    }
}
