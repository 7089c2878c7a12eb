/*
 * Builds a series' seasons and episodes from the user's recordings. load() takes the series'
 * ongoing or recorded episode recordings and fetches their details two ways at once. Recordings
 * with a valid shared ref id are fetched by shared ref in batches, and the rest are fetched by
 * program. Each result is filed under its season in episodesBySeason and also collected in
 * allEpisodes. Once loaded is set, episode queries read these collections. Before that,
 * loadAllEpisodes triggers a load, and loadAllEpisodesForSeason fetches recordings directly.
 * getSeasons and getLatestSeason are derived from episodesBySeason.
 */
package app.content.model;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.sharedref.SharedRef;

import androidx.annotation.NonNull;

import app.aggregator.sections.loadable.Loadable;
import app.content.catalog.ContentLoader;
import app.datasource.ContentDataMapper;
import app.logging.AppLogger;
import app.sort.EpisodeOrderComparator;
import app.sort.SeasonNameComparator;
import app.tilelist.model.SeasonModel;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Fetches series data from actual recording entries.
 */
public class RecordedSeriesSource implements Loadable, SeriesSource {
    public static final String TAG = "v1";

    public String seriesId;
    /**
     * Maps a season number to its episodes. It is replaced at the start of every load and filled
     * by both fetch paths.
     */
    public Map<String, List<ContentData>> episodesBySeason;
    public List<ContentData> allEpisodes;
    /**
     * Set only when a load finds recordings and both fetches complete. A load with no recordings
     * leaves it false, so later queries load again.
     */
    public boolean loaded = false;

    public RecordingManager recordingManager;
    public RecordingUtils recordingUtils;

    public RecordedSeriesSource(String seriesId, RecordingManager recordingManager, RecordingUtils recordingUtils) {
        this.seriesId = seriesId;
        this.recordingManager = recordingManager;
        this.recordingUtils = recordingUtils;
        this.episodesBySeason = new HashMap<>();
        this.allEpisodes = new ArrayList<>();
    }

    /**
     * Reads the recording list at subscription time. It keeps only recorded or ongoing recordings
     * and emits nothing when none remain.
     */
    private Observable<ContentData> fetchRecordedEpisodes() {
        return Observable.defer(() -> {
                List<Recording> recordings = recordingUtils.getListOfEpisodeRecordingForSeries(seriesId);
                List<Recording> filtered = new ArrayList<Recording>();
                for (Recording rec: recordings) {
                    if (RecordingUtils.INSTANCE.isRecordedOrOngoing(rec)) {
                        filtered.add(rec);
                    }
                }
                if (!StringUtils.isEmpty(filtered)) {
                    return recordingManager.fetchIndividualRecordingsWithPrograms(filtered);
                } else {
                    return Observable.empty();

                }
        });
    }

    /**
     * Produces text such as "S:1S:2", in HashMap key order, for logging and toString.
     */
    private String describeSeasons() {
        StringBuilder sb = new StringBuilder();
        for (String key: episodesBySeason.keySet()) {
            sb.append("S:");
            sb.append(key);
        }

        return sb.toString();
    }

    @Override
    public String getLatestSeason() {
        // Sorts a freshly built list, so episodesBySeason itself is unaffected. The result is the
        // first season in SeasonNameComparator order, or an empty string when there is none.
        List<SeasonModel> list = getSeasons();
        Collections.sort(list, new SeasonNameComparator());
        if (StringUtils.hasFirstItem(list)) {
            return list.get(0).getName();
        } else {
            return "";
        }
    }

    @Override
    public List<SeasonModel> getSeasons() {
        List<SeasonModel> list = new ArrayList<>();
        for (String key: episodesBySeason.keySet()) {
            List<ContentData> value = getEpisodesForSeason(key);
            // Seasons whose episode list is empty are left out. The episode count comes from a
            // sorted copy of the list.
            if (StringUtils.hasFirstItem(value)) {
                list.add(new SeasonModel(key, value.size(), true));
            }
        }
        return list;

    }

    @Override
    public Completable load() {
        return Completable.defer(() -> {
            // The reset happens at subscription time because of defer, so a reload replaces the
            // earlier results instead of appending to them.
            allEpisodes = new ArrayList<>();
            episodesBySeason = new HashMap<>();
            List<Recording> recordings = recordingUtils.getOngoingOrRecordedEpisodesForSeries(seriesId);
            if (StringUtils.isEmpty(recordings)) {
                return Completable.complete();
            }

            AppLogger.getLog().d(TAG, "Recordings found: " + recordings.size());

            // Both fetch paths add to episodesBySeason and allEpisodes. allEpisodes is sorted only
            // after both have completed, because their items arrive in no fixed order.
            return Completable.merge(loadSeasonsBySharedRef(recordings), loadSeasonsByProgram(recordings)).doOnCompleted(() -> {
                Collections.sort(allEpisodes, new EpisodeOrderComparator());
                loaded = true;
                AppLogger.getLog().d(TAG, toString());
            });
        });
    }

    @Override
    public Single<EpisodeGroups> loadAllEpisodes() {
        // The copy is taken at subscription time, which comes after load completes when the two
        // are chained with andThen.
        final Single<List<ContentData>> source = Single.fromCallable(() -> {
            return new ArrayList<>(allEpisodes);
        });

        // loaded is checked when this method is called, not when the Single is subscribed.
        return (loaded ? source : load().andThen(source)).map(e -> new EpisodeGroups(e));
    }

    /**
     * Uses the loaded episodes when available, otherwise fetches the recorded episodes of the season.
     */
    @Override
    public Single<EpisodeGroups> loadAllEpisodesForSeason(String seasonNumber) {
        // When not yet loaded, the fetch matches seasons by program data only and does not fill
        // episodesBySeason or set loaded.
        return (loaded ? Single.just(getEpisodesForSeason(seasonNumber)) : loadEpisodesForSeason(seasonNumber))
            .map(e -> new EpisodeGroups(e));
    }

    @Override
    @NonNull
    public String toString() {
        return "Seasons: " + describeSeasons();
    }

    private List<ContentData> getEpisodesForSeason(String season) {
        List<ContentData> episodes = new ArrayList<>();
        // An unknown season yields an empty list rather than null.
        if (StringUtils.isValid(episodesBySeason.get(season))) {
            episodes.addAll(episodesBySeason.get(season));
            Collections.sort(episodes, new EpisodeOrderComparator());
        }
        return episodes;
    }

    private Observable<ContentData> fetchSharedRefEpisodes(List<Recording> toAdd) {
        if (StringUtils.isEmpty(toAdd)) {
            return Observable.empty();
        }

        List<String> refs = new ArrayList<>();
        for (Recording adding: toAdd) {
            // Removes repeated shared ref ids while keeping their order. For example, recordings
            // with refs a, a and b give the list [a, b].
            if (StringUtils.isValid(adding.shared_ref_id) && !refs.contains(adding.shared_ref_id)) {
                refs.add(adding.shared_ref_id);
            }
        }

        if (StringUtils.isEmpty(refs)) {
            return Observable.empty();
        }

        // Refs are sent as comma-separated batches, with 50 as the batch size. concatMapEager may
        // run the requests concurrently but emits responses in batch order.
        return RecordingUtils.INSTANCE.splitListIntoBatchesObservable(refs, 50)
            .concatMapEager(batch -> {
                return ContentLoader.getSharedRefDetailsObservable(StringUtils.listToCSV(batch));
        }).flatMap(response -> {
            List<ContentData> result = new ArrayList<>();
            for (SharedRef ref: response.shared_refs) {
                result.add(ContentDataMapper.fromSharedRef(ref));
            }

            return Observable.from(result);
        });
    }

    private Observable<ContentData> fetchProgramEpisodes(List<Recording> toAdd) {
        List<Recording> refs = new ArrayList<>();
        for (Recording adding: toAdd) {
            // Only recordings without a valid shared ref id are passed on; the shared-ref
            // path covers the others.
            if (!StringUtils.isValid(adding.shared_ref_id)) {
                refs.add(adding);
            }
        }

        return recordingManager.fetchIndividualRecordingsWithAllowedPrograms(refs, false);
    }

    private Completable loadSeasonsBySharedRef(List<Recording> recordings) {
        return Completable.defer(() -> {
            return fetchSharedRefEpisodes(new ArrayList<>(recordings)).doOnNext(data -> {
                // Shared-ref results are filed by the shared ref's season number. Results without
                // a valid season still reach allEpisodes through toList below.
                if (StringUtils.isValid(data.getSharedRefData().season_number)) {
                    String seasonNumber = data.getSharedRefData().season_number;
                    ensureSeason(seasonNumber);
                    addToSeason(data, seasonNumber);
                }
            }).toList().map(episodes -> {
                allEpisodes.addAll(episodes);
                return 0;
            }).toCompletable();
        });
    }

    private Completable loadSeasonsByProgram(List<Recording> recordings) {
        return Completable.defer(() -> {
            return fetchProgramEpisodes(new ArrayList<>(recordings)).doOnNext(data -> {
                // The program path files by the program data's season number. Episodes without one
                // are still added to allEpisodes.
                String seasonNumber = data.getProgramData().season_number;
                if (StringUtils.isValid(seasonNumber)) {
                    ensureSeason(seasonNumber);
                    addToSeason(data, seasonNumber);
                }
            }).toList().map(episodes -> {
                allEpisodes.addAll(episodes);
                return 0;
            }).toCompletable();
        });
    }

    private void ensureSeason(String seasonName) {
        // Empty names are ignored and an existing season list is never replaced, so episodes
        // already filed survive.
        if (!StringUtils.isEmpty(seasonName) && !episodesBySeason.containsKey(seasonName)) {
            episodesBySeason.put(seasonName, new ArrayList<>());
        }
    }

    private void addToSeason(ContentData data, String seasonName) {
        // ensureSeason must have run for this name first, or get returns null.
        episodesBySeason.get(seasonName).add(data);
    }

    private Single<List<ContentData>> loadEpisodesForSeason(String season) {
        return fetchRecordedEpisodes().filter(contentData -> {
            // The season match ignores case. Entries with no program season number never match,
            // and season itself must not be null.
            return season.equalsIgnoreCase(contentData.getProgramData().season_number);
        }).toList().toSingle();
    }
}
