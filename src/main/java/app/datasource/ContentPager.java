/*
 * Loads a list of ContentData from a ContentDataSource and reports the outcome to subclass
 * callbacks. getData builds an Rx pipeline that collects the source's items into one list on a new
 * thread, stores it in contentData and calls onContentLoaded; on failure it records the error,
 * empties the list and calls onLoadError. Set maxResults and requestData before calling getData
 * for them to affect the request.
 */
package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public abstract class ContentPager {
    public static final int SECTION_SIZE = 10;

    /**
     * Each load replaces this with a new list instead of filling it in place, so a reference taken
     * from getContentData before a load keeps the old items.
     */
    public List<ContentData> contentData;
    public final ContentDataSource<?> source;
    public String contentId;
    public boolean enabled;
    public Throwable error;
    public Object requestData;
    /**
     * Zero means no limit; any other value caps the emitted items through take in getData.
     */
    public int maxResults;

    public ContentPager(ContentDataSource.Type type) {
        this(DataSourceFactory.createSource(type));
    }

    public ContentPager(ContentDataSource<?> source) {
        this.contentData = new ArrayList<>();
        this.source = source;
        this.enabled = true;
        error = null;
        this.requestData = null;
        maxResults = 0;
    }

    @WorkerThread
    public abstract void onContentLoaded();

    @WorkerThread
    public abstract void onLoadError(Throwable throwable);

    /**
     * Clears the current list in place, so references already obtained from getContentData also
     * become empty.
     */
    public final void reset() {
        source.clear();
        contentData.clear();
    }

    public final List<ContentData> getContentData() {
        return this.contentData;
    }

    /**
     * Nothing runs until the returned Observable is subscribed. The callbacks then fire on the new
     * thread before the subscriber receives the pager, and an error still reaches the subscriber
     * after onLoadError.
     */
    public Observable<ContentPager> getData(){
        // Cleared first so that getThrowable reflects only this load.
        this.error = null;

        // When disabled, no source request is made and the callback runs synchronously on the
        // caller's thread with an empty list.
        if (!enabled){
            this.contentData = new ArrayList<>();
            onContentLoaded();
            return Observable.just(this);
        }

        // With maxResults 3 and a source that emits 10 items, only the first 3 are collected.
        Observable<ContentData> observable = maxResults != 0 ? source.getData(requestData).take(maxResults):
                                                               source.getData(requestData);

        return observable.toList()
                .subscribeOn(Schedulers.newThread())
                .doOnNext(new Action1<List<ContentData>>() {
                    @Override
                    public void call(List<ContentData> contentList) {
                        ContentPager.this.contentData = contentList;
                        ContentPager.this.onContentLoaded();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ContentPager.recordError(ContentPager.this, throwable);
                        ContentPager.this.contentData = new ArrayList<>();
                        ContentPager.this.onLoadError(throwable);
                    }
                })
                .map(new Func1<List<ContentData>, ContentPager>() {
                         @Override
                         public ContentPager call(List<ContentData> contentList) {
                             return ContentPager.this;
                         }
                     }
                );
    }

    public ContentDataSource.Type getDataSourceType(){
        return source.getType();
    }

    public String getId() {
        return this.contentId;
    }

    @Nullable
    public final Throwable getThrowable() {
        return this.error;
    }

    public boolean isPending() {
        return source.isPending();
    }

    public static Throwable recordError(ContentPager pager, Throwable e) {
        pager.error = e;
        return e;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Also forwarded to the source so it can limit its own request, in addition to the take
     * applied in getData.
     */
    public final void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        source.setMaxResults(maxResults);
    }

    public final void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

}
