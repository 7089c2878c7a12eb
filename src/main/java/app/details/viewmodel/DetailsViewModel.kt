/*
 * Loads a content item's details and its related videos, and publishes each outcome into a
 * LiveData as a DataResult holding a status, data or an error. loadMovieDetailInfo clears both
 * LiveData. It then either posts NETWORK_ERROR, or builds a MovieInfo from the Bundle, runs its
 * load on the io scheduler and delivers the content on the main thread. getRelatedVideos is called
 * separately with a ContentData and fills relatedVideos the same way. Each Subscription is kept so
 * onCleared can unsubscribe it before clearing both LiveData.
 */
package app.details.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.content.model.DataResult
import app.content.model.MovieInfo
import app.content.model.RelatedVideosFetcher
import app.logging.AppLogger
import app.util.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.util.DataRequestStatus
import com.symerex.client.util.NetworkUtil
import java.util.concurrent.Callable
import rx.Single
import rx.SingleSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DetailsViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Details for the displayed item on the details page
     */
    val movieDetails = MutableLiveData<DetailsMovieDataResponseModel>()

    /**
     * Related videos for the displayed item on the details page
     */
    val relatedVideos = MutableLiveData<RelatedVideosDataResponseModel>()

    /**
     * Subscription for content info
     */
    private var mMovieDetailDataSubscription: Subscription? = null

    /**
     * Subscription for related videos
     */
    private var mRelatedVideosDataSubscription: Subscription? = null

    override fun onCleared() {
        super.onCleared()
        if (mMovieDetailDataSubscription != null) {
            mMovieDetailDataSubscription!!.unsubscribe()
        }
        if (mRelatedVideosDataSubscription != null) {
            mRelatedVideosDataSubscription!!.unsubscribe()
        }
        clearData()
    }

    /**
     * Returns request model built from the given arguments
     *
     * @param args
     * @return [MovieInfo]
     */
    private fun createModelFromArgs(args: Bundle): MovieInfo {
        // A missing key becomes an empty string, so MovieInfo.Builder always gets three non-null
        // arguments; a Bundle with only refid gives empty reftype and sharedid.
        val data = args.getString("refid") ?: ""
        val refType = args.getString("reftype") ?: ""
        val sharedId = args.getString("sharedid") ?: ""

        return MovieInfo.Builder(data, refType, sharedId).build()
    }

    /**
     * Clears UI Data
     */
    private fun clearData() {
        // postValue queues the change for the main thread; if another postValue on the same
        // LiveData follows before it runs, only the later value is delivered.
        movieDetails.postValue(null)
        relatedVideos.postValue(null)
    }

    /**
     * Subscriber that receives the details for the current content item.
     */
    private val detailsMovieSubscriber: SingleSubscriber<ContentData?>
        get() = object : SingleSubscriber<ContentData?>() {

            override fun onSuccess(contentData: ContentData?) {
                // observeOn puts this on the main thread, so the value is set directly rather than
                // posted.
                movieDetails.value = DetailsMovieDataResponseModel(DataRequestStatus.SUCCESS, contentData, null)
                // Detaches this subscriber once its single result has been handled.
                unsubscribe()
            }

            override fun onError(error: Throwable) {
                AppLogger.getLog().d("NET003DEBUG",
                                     String.format("error thrown during %s get details: {}, network available: {}", TAG),
                                     error,
                                     NetworkUtil.isNetworkAvailable(getApplication()))
                movieDetails.value = DetailsMovieDataResponseModel(DataRequestStatus.DATA_ERROR, null, error)
                unsubscribe()
            }
        }

    /**
     * Loads details information for current movie
     *
     * @param args contains information about movie
     */
    fun loadMovieDetailInfo(args: Bundle) {
        clearData()
        // With no network no request starts, and movieDetails ends with NETWORK_ERROR while
        // relatedVideos keeps the null from clearData.
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            AppLogger.getLog().d("NET003DEBUG", "$TAG loadMovieDetailInfo() network not available")
            movieDetails.postValue(DetailsMovieDataResponseModel(DataRequestStatus.NETWORK_ERROR, null, null))

            return
        }
        val requestModel = createModelFromArgs(args)
        // The Subscription is stored so onCleared can cancel it; the detailsMovieSubscriber getter
        // builds a new subscriber on every read, so each call subscribes with its own one-shot
        // subscriber.
        mMovieDetailDataSubscription = requestModel
            .load()
            .andThen(
                Single.defer<ContentData>(DetailsContentCallable(requestModel))) // defers getting the content until loading is complete
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(detailsMovieSubscriber)

    }

    /**
     * Reads movieInfo.content only when call runs, which Single.defer does at subscription time,
     * after load has completed, so the emitted content reflects the loaded state.
     */
    class DetailsContentCallable /**
     * Constructs new [DetailsViewModel.DetailsContentCallable] instance
     *
     * @param movieInfo request model whose content is emitted
     */
    constructor(private val movieInfo: MovieInfo) : Callable<Single<ContentData>> {

        @Throws(Exception::class)
        override fun call(): Single<ContentData>? {
            return Single.just(movieInfo.content)
        }
    }

    /**
     * Call to get the related videos to load
     */
    fun getRelatedVideos(contentData: ContentData): MutableLiveData<RelatedVideosDataResponseModel> {
        mRelatedVideosDataSubscription = RelatedVideosFetcher()
            .getRelatedVideos(contentData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                           if (StringUtils.hasFirstItem(result)) {
                               // A result for which StringUtils.hasFirstItem is false is dropped,
                               // leaving relatedVideos unchanged and no status posted.
                               relatedVideos.value = RelatedVideosDataResponseModel(DataRequestStatus.SUCCESS, result, null)
                           }
                       }) { throwable ->
                relatedVideos.value = RelatedVideosDataResponseModel(DataRequestStatus.DATA_ERROR, null, throwable)
                throwable.printStackTrace()
            }

        // Returns the same relatedVideos instance on every call, so callers can observe it before
        // the result arrives.
        return relatedVideos
    }

    /**
     * Fixes DataResult's data type for the details LiveData; the class below does the same for a
     * list of related items.
     */
    inner class DetailsMovieDataResponseModel(status: DataRequestStatus,
                                              data: ContentData?,
                                              throwable: Throwable?) : DataResult<ContentData>(status, data, throwable)

    inner class RelatedVideosDataResponseModel(status: DataRequestStatus,
                                               data: List<ContentData>?,
                                               throwable: Throwable?) : DataResult<List<ContentData>>(status, data, throwable)

    companion object {
        private val TAG = DetailsViewModel::class.java.simpleName
    }
}
