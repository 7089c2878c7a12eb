/*
 * Combines a remote series source and a recording-based source into one series view. load() runs
 * both loads, then rebuilds the seasons list from the recorded seasons plus any remote seasons not
 * already present, and sorts it with SeasonNameComparator. Episode queries zip the two sources'
 * EpisodeGroups and merge them. Playable episodes from both sides are deduplicated and sorted.
 * Remote upcoming episodes that match a playable one are dropped. getSeasons and getLatestSeason
 * only read the list that load fills, so they return empty results until a load has completed.
 */
package app.content.model;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;

import app.aggregator.sections.loadable.Loadable;
import app.sort.EpisodeOrderComparator;
import app.sort.SeasonNameComparator;
import app.tilelist.model.SeasonModel;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Completable;
import rx.Single;

public class MergedSeriesSource implements Loadable, SeriesSource {

    public SeriesSeasons remote;
    public RecordedSeriesSource recordings;

    /**
     * Rebuilt in place on every load, so a caller holding the list returned by getSeasons sees the
     * new contents.
     */
    public List<SeasonModel> seasons = new ArrayList<>();

    public MergedSeriesSource(String showId) {
        this(new SeriesSeasons(showId), new RecordedSeriesSource(showId, RecordingManager.INSTANCE, RecordingUtils.INSTANCE));
    }

    public MergedSeriesSource(SeriesSeasons remote, RecordedSeriesSource recordings) {
        this.remote = remote;
        this.recordings = recordings;
    }

    @Override
    public String getLatestSeason() {
        // Returns the first entry of the list as ordered by the sort in load. Returns an empty
        // string before any load, or when neither source reported a season.
        return seasons.isEmpty() ? "" : seasons.get(0).getName();
    }

    @Override
    public List<SeasonModel> getSeasons() {
        return seasons;
    }

    @Override
    public Completable load() {
        // merge subscribes to both loads and completes only after both do. If either fails, the
        // merged Completable errors and the rebuild below does not run, so the previous seasons
        // list stays.
        return Completable.merge(remote.load(), recordings.load()).doOnCompleted(() -> {
            seasons.clear();
            // Recorded seasons are added first, so when a remote season is equal to one already
            // present under SeasonModel equality, the recorded entry is the one kept.
            seasons.addAll(recordings.getSeasons());
            for (SeasonModel season: remote.getSeasons()) {
                if (!seasons.contains(season)) {
                    seasons.add(season);
                }
            }
            Collections.sort(seasons, new SeasonNameComparator());
        });
    }

    @Override
    public Single<EpisodeGroups> loadAllEpisodes() {
        // No error fallback here, unlike the per-season query: a failure in either source fails
        // the whole result.
        return remote.loadAllEpisodes().zipWith(recordings.loadAllEpisodes(), this::mergeEpisodeLists);
    }

    @Override
    public Single<EpisodeGroups> loadAllEpisodesForSeason(String season) {
        // Each side falls back to an empty EpisodeGroups on error. A failing source therefore
        // still yields the other source's episodes instead of failing the query.
        return remote.loadAllEpisodesForSeason(season)
                .onErrorResumeNext(Single.just(new EpisodeGroups(new ArrayList<>())))
                .zipWith(
                recordings.loadAllEpisodesForSeason(season).onErrorResumeNext(Single.just(new EpisodeGroups(new ArrayList<>()))),
                (remoteGroup, recordingGroup) -> mergeEpisodeLists(remoteGroup, recordingGroup));
    }

    /**
     * Remote playable episodes are added before recorded ones, so on a match dedupeByProgram keeps
     * the remote entry. Upcoming episodes come only from the remote side, minus those already
     * playable.
     */
    private EpisodeGroups mergeEpisodeLists(EpisodeGroups remoteGroup, EpisodeGroups recordingsGroup) {
        List<ContentData> playable = new ArrayList<>();
        playable.addAll(remoteGroup.getPlayableEpisodes());
        playable.addAll(recordingsGroup.getPlayableEpisodes());
        List<ContentData> deduped = dedupeByProgram(playable);
        Collections.sort(deduped, new EpisodeOrderComparator());

        List<ContentData> upcoming = excludeDuplicates(remoteGroup.getUpcomingEpisodes(), deduped);
        Collections.sort(upcoming, new EpisodeOrderComparator());

        return new EpisodeGroups(deduped, upcoming);
    }

    /**
     * Collects the ids and valid shared ids of the except list, then keeps each item of list whose
     * id and shared id both miss those sets. For example, if except holds an entry with id p1 and
     * shared id s1, any upcoming entry with id p1 or shared id s1 is dropped. An empty except
     * returns a copy of list.
     */
    private List<ContentData> excludeDuplicates(List<ContentData> list, List<ContentData> except) {
        List<ContentData> result = new ArrayList<>();
        Set<String> dedupeBySharedRef = new HashSet<>();
        Set<String> dedupeByProgram = new HashSet<>();
        if (StringUtils.hasFirstItem(except)) {
            for (ContentData data: except) {
                dedupeByProgram.add(data.getId());
                if (StringUtils.isValid(data.getSharedId())) {
                    dedupeBySharedRef.add(data.getSharedId());
                }
            }
        }

        for (ContentData src: list) {
            if (!dedupeByProgram.contains(src.getId())
                    && !dedupeBySharedRef.contains(src.getSharedId())) {
                result.add(src);
            }
        }

        return result;
    }

    /**
     * Deduplicate the per-episode and per-series recordings.
     * Entries are matched by shared ref id, or by program id when there is no shared ref id;
     * the first entry of each match is kept.
     */
    private List<ContentData> dedupeByProgram(List<ContentData> list) {
        List<ContentData> result = new ArrayList<>();
        Set<String> dedupeBySharedRef = new HashSet<>();
        Set<String> dedupeByProgram = new HashSet<>();

        for (ContentData src: list) {
            String sharedRefId = src.getSharedId();
            String programId;

            // Recordings are keyed by the program id in their recording data rather than by their
            // own id, so a recording and a remote entry for the same program can collide.
            if (src.getRecordingData() != null) {
                programId = src.getRecordingData().program_id;
            } else {
                programId = src.getId();
            }

            // Shared-ref keys and program keys live in separate sets, so an entry with a shared id
            // never suppresses one without, even for the same program. An entry with neither a
            // valid shared id nor a valid program id is dropped entirely.
            if (StringUtils.isValid(sharedRefId)) {
                if (!dedupeBySharedRef.contains(sharedRefId)) {
                    dedupeBySharedRef.add(sharedRefId);
                    result.add(src);
                }
            } else {
                if (StringUtils.isValid(programId)) {
                    if (!dedupeByProgram.contains(programId)) {
                        dedupeByProgram.add(programId);
                        result.add(src);
                    }
                }
            }
        }

        return result;
    }
}
