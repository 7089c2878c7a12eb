package com.symerex.client.connect.core.datasources;

import rx.Observable;

/**
 * A pageable source of {@link ContentData}. Each {@link #getData(Object)} call fetches the next
 * page for the given request; the offset counts the items handed out since the last
 * {@link #clear()}. Subclasses build the page in {@link #createObservable(Object)}.
 */
public abstract class ContentDataSource<T> {

    public enum Type {
        AGGREGATOR_LIST, CATCHUP, CHANNEL, CHANNEL_SEARCH_RESULT, CLIP, CURATED_AGGREGATOR_LIST,
        EPISODE, FULL_SEARCH_QUERY, LIVE, MARKETING, MOVIE, MOVIES_ON_NOW, MUSIC, NETWORK,
        NEWS_ON_NOW, OFFER, POPULARITY_RECOMMENDATION, POPULARITY_RECOMMENDATION_WITH_FALLBACK,
        PROFILE_RECOMMENDATION, PROGRAM, RECENTLY_RECORDED, RECENTLY_WATCHED, RELATED_CONTENT,
        RELATED_TO_RECENTS, SCHEDULED_RECORDINGS, SEARCH_RESULT, SERIES, SHARED_REF_DETAILS,
        SPORTS_ON_NOW, VOD
    }

    private final Type type;
    private final Class<T> requestClass;

    /** The page size; -1 means no limit. Subclasses read it under the names below too. */
    protected int _maxResults = -1;
    protected int limit = -1;
    protected int maxItems = -1;
    protected int pageSize = -1;

    private int offset;
    private boolean hasMoreData = true;
    private boolean pending;

    public ContentDataSource(Type type) {
        this(type, null);
    }

    public ContentDataSource(Type type, Class<T> requestClass) {
        this.type = type;
        this.requestClass = requestClass;
    }

    public abstract Observable<ContentData> createObservable(T requestData);

    public abstract boolean requiresAuth();

    /** A fresh request of the source's request class, or null when it has none to make. */
    public T createRequestData() {
        if (requestClass == null || requestClass.isEnum() || requestClass.isInterface()) {
            return null;
        }
        try {
            return requestClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** The next page for the request; the items it emits advance the offset. */
    @SuppressWarnings("unchecked")
    public Observable<ContentData> getData(Object requestData) {
        return Observable.defer(() -> {
            pending = true;
            return createObservable((T) requestData);
        })
                .doOnNext(item -> offset++)
                .doOnTerminate(() -> pending = false)
                .doOnUnsubscribe(() -> pending = false);
    }

    /** Starts paging over. */
    public void clear() {
        offset = 0;
        hasMoreData = true;
        pending = false;
    }

    public Type getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }

    public int startIndex() {
        return offset;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public boolean isPending() {
        return pending;
    }

    public int getMaxResults() {
        return _maxResults;
    }

    public void setMaxResults(int maxResults) {
        _maxResults = maxResults;
        limit = maxResults;
        maxItems = maxResults;
        pageSize = maxResults;
    }
}
