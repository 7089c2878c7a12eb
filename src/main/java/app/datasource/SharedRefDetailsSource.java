package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.catalog.ContentLoader;
import app.logging.AppLogger;

import rx.Observable;

import rx.schedulers.Schedulers;

/**
 * Fetches shared-ref details for a set of ids and maps each returned shared ref to ContentData.
 * Subscription runs on the IO scheduler, and errors are logged and then passed on to the
 * subscriber.
 */
public class SharedRefDetailsSource extends ContentDataSource<ContentIds> {
    public static final String TAG = "h3";

    public SharedRefDetailsSource() {
        super(Type.SHARED_REF_DETAILS, ContentIds.class);
    }

    @Override
    public Observable<ContentData> createObservable(ContentIds requestData) {
        return ContentLoader.getSharedRefDetailsObservable(requestData.getIds())
                .flatMap(sharedRefDetailsResponse -> Observable.from(sharedRefDetailsResponse.shared_refs))
                .map(ContentDataMapper::fromSharedRef)
                .doOnError(throwable -> AppLogger.getLog().e(TAG,
                        "Error encountered while fetching sharedRef data: %s",
                        throwable != null ? throwable.getMessage() : ""))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }
}
