/*
 * Loads a MovieInfo on the IO scheduler, shows it on the main thread, then loads related content
 * unless recommendations are hidden. bindModel and bindView must both be called before load, which
 * reads both fields. A failed movie load reaches showFatalError, while a failed related load is
 * only logged.
 */
package movie.detail;

import app.content.catalog.AppUtils;
import app.content.model.MovieInfo;
import app.logging.AppLogger;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter that loads the movie model and its related content and calls back into the
 * view to inform it about data changes.
 */
public class MovieDetailPresenter {

    public static final String TAG = "j";

    public MovieInfo model;
    public MovieDetailView view;

    public MovieDetailPresenter() {
    }

    public void bindModel(MovieInfo movieInfo) {
        model = movieInfo;
    }

    public void bindView(MovieDetailView movieDetailView) {
        view = movieDetailView;
    }

    /**
     * doOnCompleted runs on the main thread before andThen subscribes to the related load, so
     * showMovie always comes before showRelatedContent.
     */
    public void load() {
        model.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    AppLogger.getLog().d(TAG, "Loaded Movies.");
                    view.showMovie(model);
                })
                .andThen(loadRelatedContent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getLog().e(TAG, "Failed to Load Page with exception:" + e);
                        view.showFatalError(e);
                    }

                    @Override
                    public void onSubscribe(Subscription d) {
                    }
                });
    }

    /**
     * Single.defer delays the call to loadRelatedData until the movie load has completed, and
     * onErrorComplete turns its errors into completion so they never reach showFatalError.
     */
    private Completable loadRelatedContent() {
        if(AppUtils.hideRecommendationOnDetailsScreen()) {
            return Completable.complete();
        }
        return Single.defer(() -> model.loadRelatedData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(content -> view.showRelatedContent(content))
                .doOnError(e -> AppLogger.getLog().e(TAG, "Failed to Load Related Data with exception:" + e))
                .toCompletable()
                .onErrorComplete();
    }
}
