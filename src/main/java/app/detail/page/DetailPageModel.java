/*
 * Holds the ids of one detail page, loads its episode, series and season models as Rx Completables
 * and Singles, and keeps each result in a public field for later calls. load() chooses by refType.
 * For series it loads SeriesDetails and takes the episode from its recent episode. For the four
 * episode-like types it loads the episode first and then the series that episode names.
 * loadSeasonsAndEpisodes() and loadRelatedVideos() read fields that load() fills, so they run
 * after it completes, and loadEpisodesForSeason() needs the seasonInfoModel set by a season load.
 */
package app.detail.page;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.Nullable;

import app.logging.AppLogger;
import app.content.model.EpisodeInfo;
import app.content.model.EpisodeGroups;
import app.content.model.MergedSeriesSource;
import app.content.model.RelatedVideosFetcher;
import app.content.model.SeriesDetails;
import app.content.model.SeriesSeasons;
import app.content.model.SeriesSource;
import app.util.StringUtils;

import java.util.List;

import rx.Completable;
import rx.Single;

public class DetailPageModel {
    public static final String TAG = "r";

    public String contentId; // can be either episodeId or series Id.
    public String refType;
    public String refId;

    /**
     * The preferred network used when building the info models.
     */
    public String preferredNetwork;

    public EpisodeInfo episodeInfoModel;
    public SeriesDetails seriesInfoModel;
    public SeriesSource seasonInfoModel;
    public final RelatedVideosFetcher contentRepository;
    /**
     * Read by loadSeasonInfo when its deferred load is subscribed: true selects MergedSeriesSource
     * and false selects SeriesSeasons.
     */
    public boolean seasonMode = true;

    public DetailPageModel(String contentId, String refType, String refId, @Nullable String preferredNetwork) {
        this(contentId, refType, refId, preferredNetwork, new RelatedVideosFetcher());
    }

    /**
     * Lets the caller supply the RelatedVideosFetcher, where the shorter constructor passes a new
     * one.
     */
    public DetailPageModel(String contentId, String refType, String refId, @Nullable String preferredNetwork,
                    RelatedVideosFetcher contentRepository) {
        this.contentId = contentId;
        this.refType = refType;
        this.refId = refId;
        this.preferredNetwork = preferredNetwork;
        this.contentRepository = contentRepository;
    }

    /**
     * Each call builds a fresh model from the page ids and the preferred network, and the callers
     * store it over episodeInfoModel.
     */
    private EpisodeInfo buildEpisodeInfoModel() {
        return new EpisodeInfo.EpisodeInfoBuilder(contentId, refType, refId).withPreferredNetwork(preferredNetwork).build();
    }

    public Completable load() {
        if ("series".equals(refType)) {
            seriesInfoModel = new SeriesDetails(contentId, preferredNetwork);
            return seriesInfoModel.load().doOnCompleted(() -> {
                // With no recent episode, episodeInfoModel keeps its earlier value, so on a first
                // load it stays null and the presenter shows the series instead.
                if (seriesInfoModel.getRecentEpisode() != null) {
                    // found a recent episode
                    episodeInfoModel = new EpisodeInfo.EpisodeInfoBuilder(seriesInfoModel.getRecentEpisode()).withPreferredNetwork(preferredNetwork).build();
                }
            });
        } else if ("program".equals(refType)
                || "vod".equals(refType)
                || "shared_ref".equals(refType)
                || "recording".equals(refType)) {
            episodeInfoModel = buildEpisodeInfoModel();
            // Deferred so that getSeriesId() is read only after the episode load completes; read
            // eagerly, getEpisode() would be asked before the episode had loaded.
            return episodeInfoModel.load().andThen(Completable.defer(() -> {
                seriesInfoModel = new SeriesDetails(episodeInfoModel.getEpisode().getSeriesId(), preferredNetwork);
                return seriesInfoModel.load();
            }));
        } else {
            // Returned as an error Completable rather than thrown, so an unknown refType reaches
            // the subscriber's error callback.
            return Completable.error(new IllegalArgumentException("Unsupported ref type = " + refType));
        }
    }

    /**
     * Loads the Episode info model for the current content being viewed
     */
    public Completable loadEpisodeInfo() {
        episodeInfoModel = buildEpisodeInfoModel();
        return episodeInfoModel.load();
    }

    /**
     * Loads the Series and season info for the the current series info.
     */
    private Completable loadSeasonInfo() {
        return Completable.defer(() -> {
            String seriesId;
            // Matched here without regard to case, while load() compares exactly. Any other
            // refType takes the series id from the loaded episode, so the episode must be loaded
            // first.
            if ("series".equalsIgnoreCase(refType)) {
                seriesId = contentId;
            } else {
                seriesId = episodeInfoModel.getEpisode().getSeriesId();
            }
            if (seasonMode) {
                seasonInfoModel = new MergedSeriesSource(seriesId);
            } else {
                seasonInfoModel = new SeriesSeasons(seriesId);
            }
            return seasonInfoModel.load();
        });
    }


    public Single<EpisodeGroups> loadEpisodesForSeason(@Nullable String seasonId) {
        // A seasonId that StringUtils.isEmpty accepts loads the episodes of all seasons instead of
        // one.
        if (StringUtils.isEmpty(seasonId)) {
            //get all episodes
            return seasonInfoModel.loadAllEpisodes();
        }
        return seasonInfoModel.loadAllEpisodesForSeason(seasonId);
    }


    /**
     * Loads the season info, then the initial set of episodes.
     */
    public Single<EpisodeGroups> loadSeasonsAndEpisodes() {
        return loadSeasonInfo()
                .andThen(loadInitialEpisodes());

    }

    private Single<EpisodeGroups> loadInitialEpisodes() {
        return Single.defer(() -> {
            // Read inside defer, so the latest season comes from the season model that
            // loadSeasonInfo has just loaded.
            String latestSeason = seasonInfoModel.getLatestSeason();
            AppLogger.getLog().d(TAG, "Loading Initial set of episodes for season: " + latestSeason);
            return loadEpisodesForSeason(latestSeason);
        });
    }


    public EpisodeInfo getEpisodeInfoModel() {
        return episodeInfoModel;
    }

    public Single<List<ContentData>> loadRelatedVideos() {
        // seriesInfoModel is set only by load(), so this call follows a successful load().
        return contentRepository.getRelatedVideos(seriesInfoModel.getSeries());
    }

    @Nullable
    public String getPreferredNetwork() {
        return preferredNetwork;
    }

    public String getRefType() {
        return refType;
    }

    public SeriesSource getSeasonInfoModel() {
        return seasonInfoModel;
    }

    public SeriesDetails getSeriesInfoModel() {
        return seriesInfoModel;
    }
}
