/*
 * Drives a DetailView from a DetailPageModel. bindModel() and bindView() set the fields that every
 * load method reads, so both are called first. Loading runs on the io scheduler and views are
 * updated on the Android main thread. load() turns each finished part of the page into an Action0
 * and runs the actions in a fixed order. Failures go to showFatalError, except errors from related
 * videos, which are dropped, and errors from season selection, which are only logged.
 */
package app.detail.page;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.catalog.AppUtils;
import app.content.model.EpisodeGroups;
import app.content.model.EpisodeInfo;
import app.logging.AppLogger;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import rx.schedulers.Schedulers;

public class DetailPresenter {
    public static final String TAG = "s";

    public DetailPageModel model;
    public DetailView view;


    public void bindModel(DetailPageModel seriesModel) {
        model = seriesModel;
    }

    public void bindView(DetailView view) {
        this.view = view;
    }

    /**
     * Loads the content model and starts playing the episode it is pointing to.
     */
    public Subscription getContentModelSubscriptionAndLaunchPlayer() {

        // The model's episodeInfoModel is replaced first, then the player gets its episode, and
        // the returned Subscription lets the caller cancel the load.
        return model.loadEpisodeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> view.launchPlayer(model.getEpisodeInfoModel().getEpisode()),
                        (t) -> {
                            view.showFatalError(t);
                        });
    }

    /**
     * Loads the episode/series details page, then the initial season with its episodes and the
     * related content, and shows them on the view.
     *
     * @return the subscription of the observable being loaded
     */
    public Subscription load() {
        // concatWith subscribes to the seasons part only after model.load() has completed, and
        // loadSeasonInfo needs that for the episode's series id. concatEager then starts the
        // seasons load and the related-videos load together, but it still emits the seasons action
        // before the related-content action, whichever finishes first.
        return model.load()
                .subscribeOn(Schedulers.io())
                .andThen(
                        // each emitted action is run on the main thread
                        Observable.just((Action0) () -> {
                            // Checked when the action runs. Episode-like refTypes, and series that
                            // have a recent episode, show the episode, and any other page shows
                            // the series.
                            if (model.getEpisodeInfoModel() != null) {
                                AppLogger.getLog().d(TAG, "Showing Episode Info");
                                view.showEpisodeInfo(model.getEpisodeInfoModel());
                            } else {
                                AppLogger.getLog().d(TAG, "Showing series info");
                                view.showSeries(model.getSeriesInfoModel());
                            }
                        })
                )
                // seasons, episodes and related content follow, in the order they are listed
                .concatWith(
                        Observable.concatEager(
                                Observable.defer(() -> model.loadSeasonsAndEpisodes().toObservable())
                                        .subscribeOn(Schedulers.io())
                                        .map(episodeGroups -> (Action0) () -> {
                                            AppLogger.getLog().d(TAG, "Show initial set of season & episodes.");
                                            // The same groups go to both calls: showSeasons gets
                                            // the season model that loadSeasonInfo stored, and
                                            // showEpisodes gets the initial season.
                                            view.showSeasons(model.getSeasonInfoModel(), episodeGroups);
                                            view.showEpisodes(episodeGroups);
                                        }),

                                (AppUtils.hideRecommendationOnDetailsScreen() ? Observable.empty() :
                                        Observable.defer(() -> model.loadRelatedVideos().toObservable())
                                                .map(contentData -> (Action0) () -> {
                                                    // hideRecommendationOnDetailsScreen() is read once,
                                                    // when load() builds the chain, and when it is true
                                                    // the related videos are never requested.
                                                    AppLogger.getLog().d(TAG, "Show related content.");
                                                    view.showRelatedContent(contentData);
                                                }).onErrorResumeNext(Observable.empty())/*errors here are ignored*/
                                )
                        )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action0::call, (t) -> {
                    // Any error outside the related-videos branch ends the whole chain, and
                    // actions that have already run stay on screen.
                    AppLogger.getLog().e(TAG, "Failed to Load Page with exception:" + t);
                    view.showFatalError(t);
                }

                );
    }

    /**
     * Builds a separate EpisodeInfo for the given item with the page's preferred network and shows
     * it once loaded. model.episodeInfoModel is left unchanged and no Subscription is returned.
     */
    public void loadEpisodeInfoModel(ContentData item) {
        EpisodeInfo infoModel = new EpisodeInfo.EpisodeInfoBuilder(item).withPreferredNetwork(model.getPreferredNetwork()).build();
        infoModel.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    view.showEpisodeInfo(infoModel);
                }, (t) -> {
                    AppLogger.getLog().e(TAG, "Failed to Load Page with exception:" + t);
                    view.showFatalError(t);
                });
    }

    /**
     * Loads the episodes of the selected season and shows them on the view.
     */
    public void onSeasonSelected(String season) {
        // A failure here is only logged and printed, so the view stays as it was; on success only
        // the episode list is replaced, not the seasons.
        model.loadEpisodesForSeason(season).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<EpisodeGroups>() {
                    @Override
                    public void onError(Throwable error) {
                        AppLogger.getLog().e(getTag(), "Failed to Load Episodes for Season. error: " + error);
                        error.printStackTrace();

                    }

                    @Override
                    public void onSuccess(EpisodeGroups episodeGroups) {
                        getView(DetailPresenter.this).showEpisodes(episodeGroups);
                    }
                });
    }

    public static String getTag() {
        return TAG;
    }

    public static DetailView getView(DetailPresenter detailPresenter) {
        return detailPresenter.view;
    }
}
