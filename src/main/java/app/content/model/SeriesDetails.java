/*
 * Extends the series model with what a series detail view shows: the series itself, an episode to
 * resume, the latest available episode, the first upcoming program or recording, and whether any
 * purchased channel can record the series. load() merges five independent Completables, each on
 * the io scheduler, and each writes one of these fields as a side effect; the getters then read
 * those fields. Every part except loading a missing series swallows its own error, so a failed
 * part leaves its field null or false while the others still fill in.
 */
package app.content.model;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import app.datasource.ContentDataMapper;
import app.inline.PlaybackItem;
import app.logging.AppLogger;
import app.pricing.PurchaseChecks;
import app.recording.channels.SeriesRecordingOptionsFactory;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import rx.Completable;
import rx.Observable;

import rx.schedulers.Schedulers;

public class SeriesDetails extends SeriesBase implements PlaybackItem {
    public static final String TAG = SeriesDetails.class.getSimpleName();

    /**
     * Optional label from the caller, returned by getNetwork and ignored by equals and hashCode.
     */
    @Nullable
    public String network;
    /**
     * Set by loadResumeEpisode only when the resolved item's content type is EPISODE; otherwise it
     * stays null.
     */
    public ContentData recentEpisode;
    public ContentData latestAvailableEpisode;
    public ContentData firstUpcoming;
    /**
     * When a constructor receives null, this defaults to a factory built from the app dependency
     * provider.
     */
    public SeriesRecordingOptionsFactory channelLoader;
    /**
     * Stays false until loadRecordableChannels finds at least one purchased active channel.
     */
    public boolean hasRecordableChannels = false;

    public SeriesDetails(ContentData series) {
        this(series, null);
    }

    public SeriesDetails(ContentData series, @Nullable String network) {
        this(series, null, network);
    }

    /**
     * The series must be of type SERIES, or the base constructor throws IllegalArgumentException.
     */
    public SeriesDetails(ContentData series, SeriesRecordingOptionsFactory channelLoader, @Nullable String network) {
        super(series);
        this.network = network;
        this.channelLoader = channelLoader != null ? channelLoader : new SeriesRecordingOptionsFactory(AppManager.getDependencyProvider());
    }

    public SeriesDetails(String seriesId) {
        this(seriesId, null);
    }

    public SeriesDetails(String seriesId, @Nullable String network) {
        this(seriesId, null, network);
    }

    /**
     * Leaves series null; load() fetches it through loadSeriesIfMissing, and getTitle fails until
     * that succeeds.
     */
    public SeriesDetails(String seriesId, SeriesRecordingOptionsFactory channelLoader,
                         @Nullable String network) {
        super(seriesId);
        this.channelLoader = channelLoader != null ? channelLoader : new SeriesRecordingOptionsFactory(AppManager.getDependencyProvider());
        this.network = network;
    }

    @Override
    public Completable load() {
        // The parts run concurrently, so the field writes happen in no fixed order. Only
        // loadSeriesIfMissing passes its error on, and that error fails the whole Completable, for
        // example when loadSeries finds no series for the id.
        return Completable.merge(loadSeriesIfMissing(),
                loadResumeEpisode(),
                loadRecordableChannels(),
                loadLatestAvailable(),
                loadFirstUpcoming());
    }

    /**
     * Load the first upcoming program or recording.
     */
    private Completable loadFirstUpcoming() {
        // The series-recording candidate and the individual-recording candidate (each at most one)
        // are reduced to whichever has the earlier positive start time. If the recordings yield
        // nothing or fail, the chain falls back to the earliest upcoming episode from the server.
        // The chosen item is stored in firstUpcoming, and a final error is dropped, which leaves
        // the field unchanged.
        return Observable.concat(fetchUpcomingSeriesRecordings(), fetchIndividualRecordings())
                .reduce((c1, c2) -> {
                    // An entry that is null or starts at or before 0 gives way to the other entry.
                    if (c1 == null || c1.getProgramStartTime() <= 0L) {
                        return c2;
                    }
                    if (c2 == null || c2.getProgramStartTime() <= 0L) {
                        return c1;
                    }
                    // Example: start times 1000 and 900 keep 900; on a tie c1 is kept.
                    return c1.getProgramStartTime() > c2.getProgramStartTime() ? c2 : c1;
                })
                .onErrorResumeNext(Observable.empty())
                .switchIfEmpty(fetchEarliestUpcomingEpisode())
                .take(1)
                .map(item -> firstUpcoming = item)
                .toCompletable()
                .onErrorComplete()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Load the latest available episode.
     */
    private Completable loadLatestAvailable() {
        // Stores the result of fetchLatestEpisode; an error is logged and swallowed, so
        // latestAvailableEpisode keeps its previous value.
        return fetchLatestAvailableEpisode()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> AppLogger.getLog().d(TAG, "Loading latest available episode."))
                .doOnSuccess(episode -> {
                    latestAvailableEpisode = episode;
                    AppLogger.getLog().d(TAG, "Finished Loading latest available episode.");
                })
                .doOnError(throwable -> AppLogger.getLog().e(TAG, "Error while loading latest available episode"))
                .toCompletable()
                .onErrorComplete();
    }

    /**
     * Load and return an observable with 0 or 1 SERIES recordings
     */
    private Observable<ContentData> fetchUpcomingSeriesRecordings() {
        // Deferred so that the series-recording check reads recording state at subscription, not
        // when load() builds the chain.
        return Observable.defer(() -> {
            if (RecordingUtils.INSTANCE.isSeriesRecordingSet(seriesId)) {
                AppLogger.getLog().d(TAG, "Series Recording Set. Loading upcoming programs scheduled for recording.");
                String channelsWithActiveContent = RecordingUtils.INSTANCE.getChannelIdListCSV(seriesId);
                // From the returned episodes, only the first one whose start time is after now is
                // kept.
                return RecordingUtils.INSTANCE
                    .fetchUpcomingEpisodesForSeriesRecording(seriesId,
                            channelsWithActiveContent, 10)
                    .takeFirst(content -> content.getProgramStartTime() > TimeUtils.getCurrentTimeSeconds());
            }
            return Observable.empty();
        });
    }

    /**
     * Load and return an observable with 0 or 1 INDIVIDUAL EPISODE recordings
     */
    private Observable<ContentData> fetchIndividualRecordings() {
        return Observable.defer(() -> {
            String seriesId = SeriesDetails.this.seriesId;
            List<Recording> recordings = RecordingUtils.INSTANCE.getListOfIndividuallyScheduledEpisodeRecordingsForSeries(seriesId);

            if (StringUtils.hasFirstItem(recordings)) {
                AppLogger.getLog().d(TAG, "Series has Individually Scheduled Recordings. Finding first upcoming recording");
                // Sorting by ascending start_time puts the earliest scheduled recording first; the
                // list that RecordingUtils returned is sorted in place.
                Collections.sort(recordings, (Recording r1, Recording r2) -> Long.compare(r1.start_time, r2.start_time));
                Recording firstRecording = recordings.get(0);
                return Observable.just(ContentDataMapper.fromIndividualRecording(firstRecording));
            }
            return Observable.empty();
        });
    }

    private Completable loadSeriesIfMissing() {
        // This null check runs when load() builds its Completables, not at subscription; if a
        // series is already set, nothing is fetched.
        if (series == null) {
            // Errors here, such as IllegalStateException for an id with no series, are not
            // suppressed and reach load().
            return SeriesBase.loadSeries(seriesId)
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess(s -> series = s)
                    .toCompletable();
        }
        return Completable.complete();
    }

    private Completable loadResumeEpisode() {
        return fetchEpisodeToResumeForSeries()
                .doOnSubscribe(() -> AppLogger.getLog().d(TAG, "Loading Episode to resume."))
                .doOnSuccess(episode -> {
                    // resolveSharedRef can return shared-ref details, which are kept only when
                    // their content type is EPISODE.
                    if (ContentData.ContentType.EPISODE == episode.getContentType()) {
                        recentEpisode = episode;
                    }
                })
                .subscribeOn(Schedulers.io())
                .toCompletable()
                .onErrorComplete()
                .doOnCompleted(() -> AppLogger.getLog().d(TAG, "Finished Loading Episode to resume: " + recentEpisode));
    }

    private Completable loadRecordableChannels() {
        // Only channels whose mapped content passes the purchase check are kept; if none remain,
        // the flag is false.
        return channelLoader
                .loadActiveChannelsForSeries(seriesId)
                .subscribeOn(Schedulers.io())
                .filter(channel -> PurchaseChecks.isPurchased(ContentDataMapper.fromChannel(channel)))
                .toList()
                .toSingle()
                .doOnSuccess(channels -> {
                    hasRecordableChannels = StringUtils.isValid(channels);
                    AppLogger.getLog().d(TAG, "Finished validating channels availability for series recording");
                })
                .doOnError(throwable -> AppLogger.getLog().d(TAG, "Error while loading channels for series"))
                .toCompletable()
                .onErrorComplete();
    }

    /**
     * Get the series for this details.
     *
     * @return The series instance.
     */
    @Override
    public ContentData getContent() {
        // Returns the series, which is null for an instance built from an id until load has
        // fetched it.
        return getSeries();
    }

    public ContentData getSeries() {
        return this.series;
    }

    public String getTitle() {
        // Throws NullPointerException while series is still null.
        return series.getTitle();
    }

    @Nullable
    @Override
    public String getNetwork() {
        return network;
    }

    public ContentData getRecentEpisode() {
        return recentEpisode;
    }

    public ContentData getFirstUpcomingProgramOrRecording() {
        return firstUpcoming;
    }

    public ContentData getLatestAvailableEpisode() {
        return latestAvailableEpisode;
    }

    public boolean hasRecordableChannels() {
        return this.hasRecordableChannels;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SeriesDetails.class != obj.getClass()) {
            return false;
        }
        SeriesDetails details = (SeriesDetails) obj;
        // Equality and hashCode use only series, firstUpcoming and latestAvailableEpisode. Both
        // results change when load writes those fields, so an instance placed in a hash-based
        // collection before load may not be found there afterwards.
        return Objects.equals(series, details.series)
                && Objects.equals(firstUpcoming, details.firstUpcoming)
                && Objects.equals(latestAvailableEpisode, details.latestAvailableEpisode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(series, firstUpcoming, latestAvailableEpisode);
    }

    @Override
    public int getHashCode() {
        return this.hashCode();
    }

    @Override
    public boolean isInlinePlayable() {
        // Series details never play inline.
        return false;
    }

}
