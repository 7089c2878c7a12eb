package app.detail.page;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.model.EpisodeGroups;
import app.content.model.EpisodeInfo;
import app.content.model.SeriesDetails;
import app.content.model.SeriesSource;

import java.util.List;

/**
 * Callbacks for DetailPresenter. The presenter invokes every one it uses on the Android main
 * thread, after the matching load has finished.
 */
public interface DetailView {

    /**
     * Tells the user that something went wrong.
     */
    void showFatalError(Throwable t);

    /**
     * Shows the seasons and the initial set of episodes.
     */
    void showSeasons(SeriesSource seasonInfoModel, EpisodeGroups groups);

    void showEpisodeInfo(EpisodeInfo episodeInfoModel);

    /**
     * Receives the episode taken from the model after loadEpisodeInfo completes.
     */
    void launchPlayer(ContentData content);

    void showSeries(SeriesDetails seriesModel);

    void showEpisodes(EpisodeGroups episodeGroups);

    void showRelatedContent(List<ContentData> contentData);

    public void showInfoPopUp(ContentData contentData);
}
