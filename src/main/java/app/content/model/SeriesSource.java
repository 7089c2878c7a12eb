/*
 * Contract shared by the series sources: season list and latest season name, plus asynchronous
 * episode queries for the whole series or one season.
 */
package app.content.model;

import androidx.annotation.Nullable;

import app.tilelist.model.SeasonModel;
import app.aggregator.sections.loadable.Loadable;

import java.util.List;

import rx.Single;

public interface SeriesSource extends Loadable {

    @Nullable
    String getLatestSeason();

    List<SeasonModel> getSeasons();

    Single<EpisodeGroups> loadAllEpisodes();

    Single<EpisodeGroups> loadAllEpisodesForSeason(String season);
}
