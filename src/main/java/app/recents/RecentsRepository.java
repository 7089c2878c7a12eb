/*
 * Keeps one profile's recently watched list in a local store in step with the remote prefs API.
 * buildSyncObservable fetches the completed and in-progress server lists in parallel, sorts them
 * newest first, then prunes and rewrites local rows. Writes sync first, call the server, update
 * the store and push true into recentsSubject; a failed add restores earlier local rows. Store
 * work runs on a two-thread executor and network calls on the io scheduler. Without a profile id
 * and access token, network-backed calls return empty or false without contacting the server.
 */
package app.recents;

import com.symerex.client.auth.AuthController;
import com.symerex.client.personalization.PrefsDataModel;
import com.symerex.client.personalization.objectbox.RecentsData;
import com.symerex.client.rest.PrefsAPI;
import com.symerex.client.rest.data.RecentsListItem;
import com.symerex.client.rest.data.RecentsPostData;
import com.symerex.client.rest.data.RecentsResponse;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import personalization.recents.RecentsDataSources;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Repository that provides a layer of abstraction between remote data endpoints and local storage.
 */
public class RecentsRepository implements PrefsDataModel {

    public static final Logger log = LoggerFactory.getLogger(RecentsRepository.class);

    /**
     * Used as the length for both sync queries, so one sync can fetch up to 200 entries before
     * merging.
     */
    public static final int MAX_RECENT_ITEMS = 100;
    /**
     * Cap handed to the store when a search keyword is inserted, so at most ten are kept per
     * profile.
     */
    public static final int MAX_RECENT_SEARCH_ITEMS = 10;
    public static final int kNumberOfExecutorThreads = 2;

    public String profileId;
    public AuthController authController;
    public PrefsAPI prefsApi;
    /**
     * Created lazily by getRecentsObservable; until then notifyRecentsChanged has nowhere to
     * publish and does nothing.
     */
    public PublishSubject<Boolean> recentsSubject;
    public RecentsDataSources recentsStore;
    public ThreadPoolExecutor executor;
    /**
     * Wraps the executor so Rx store work shares the same two threads as the plain Runnables
     * below.
     */
    public Scheduler scheduler;

    public RecentsRepository(RecentsDataSources store, String profileId, AuthController authController, PrefsAPI api) {
        this.profileId = profileId;
        this.authController = authController;
        this.prefsApi = api;

        //Init Executor and Scheduler.
        executor = createExecutor();
        scheduler = Schedulers.from(executor);

        //Init Data Source for Recents
        recentsStore = store;
    }

    @Override
    public Observable<List<RecentsEntry>> fetchRecents(RecentsQuery query) {
        if (query == null || !isValidSession()) {
            return Observable.just(Collections.<RecentsEntry>emptyList());
        }

        List<String> refTypesAsList = StringUtils.csvToList(query.refTypes);
        if (StringUtils.isEmpty(refTypesAsList)) {
            // An empty ref type list still produces one request, and that request passes null
            // instead of an empty string, so no ref type filter is applied.
            refTypesAsList = Collections.singletonList("");
        }

        // Create a list of observables that fetch recents for each reference type
        List<Observable<RecentsEntry>> singleRefTypeObservables = new ArrayList<>();
        for (String refType : refTypesAsList) {
            if (StringUtils.isEmpty(refType)) {
                refType = null;
            }
            singleRefTypeObservables.add(
                    // Fetch recents for a single reference type
                    prefsApi.getRecents(profileId,
                            getAccessToken(),
                            query.categories,
                            query.completed,
                            refType,
                            Integer.toString(query.length))
                            // Create an observable that emits each item of a list of recentslist items
                            .flatMap(new Func1<RecentsResponse, Observable<? extends RecentsListItem>>() {
                                @Override
                                public Observable<? extends RecentsListItem> call(RecentsResponse recentsResponse) {
                                    return Observable.from(recentsResponse.recentlist_items);
                                }
                            })
                            // Convert each RecentsListItem into a RecentsEntry
                            .map(new Func1<RecentsListItem, RecentsEntry>() {
                                @Override
                                public RecentsEntry call(RecentsListItem recentsListItem) {
                                    // If an item has been completed, set its current stream position
                                    // to its duration.
                                    if (recentsListItem.completed) {
                                        // A finished item is reported as played to the end; a
                                        // duration of "3600" makes its position "3600" as well.
                                        recentsListItem.current_stream_position = recentsListItem.duration;
                                    }
                                    return new RecentsEntry(recentsListItem);
                                }
                            }));
        }

        // Combine all singleRefTypeObservables into a single observable and convert to list
        return Observable.merge(singleRefTypeObservables).toList();
    }

    @Override
    public Single<List<RecentsEntry>> getRecentsHistory(final String refType) {
        if (!isValidSession()) {
            return Single.just(Collections.<RecentsEntry>emptyList());
        }

        return Single.fromCallable(new Callable<List<RecentsEntry>>() {
            @Override
            public List<RecentsEntry> call() throws Exception {
                //Handle response.
                RecentsResponse recieved = prefsApi.getRecentsHistory(profileId, getAccessToken(), refType).execute().body();
                List<RecentsListItem> recentsList = recieved.recentlist_items;

                List<RecentsEntry> recentsEventList = new ArrayList<>();
                for (RecentsListItem recentsListItem : recentsList) {
                    recentsEventList.add(new RecentsEntry(recentsListItem));
                }
                log.debug("Fetched Recent History Data.");
                return recentsEventList;
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public RecentsEntry getRecentsEvent(String refId) {
        // Synchronous store lookup on the caller's thread; it returns whatever the store gives for
        // a missing ref id.
        return recentsStore.getRecentsEventByRefId(profileId, refId);
    }

    @Override
    public synchronized Observable<Boolean> getRecentsObservable() {
        if (recentsSubject == null) {
            recentsSubject = PublishSubject.create();
        }
        return recentsSubject;
    }

    @Override
    public Single<List<RecentsEntry>> getLocalRecents() {
        return Single.fromCallable(new Callable<List<RecentsEntry>>() {
            @Override
            public List<RecentsEntry> call() throws Exception {
                return recentsStore.getAllRecentsEventsByProfileId(profileId);
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public List<RecentsEntry> getAllRecentsDataByProfileId() {
        return recentsStore.getAllRecentsEventsByProfileId(profileId);
    }

    @Override
    public Single<List<RecentsEntry>> getLocalRecents(final String refType, final boolean completed) {
        return Single.fromCallable(new Callable<List<RecentsEntry>>() {
            @Override
            public List<RecentsEntry> call() throws Exception {
                return recentsStore.getAllRecentsEventsByCategory(profileId, refType, completed);
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<List<RecentsEntry>> getLocalRecents(RecentsQuery query) {
        // Synchronize first, ignoring errors, then read from the local store
        return buildSyncObservable().toCompletable().onErrorComplete()
                .andThen(getLocalRecentsByCategoryAndRefType(query.refTypes, query.categories,
                        StringUtils.isValid(query.completed) ? Boolean.valueOf(query.completed) : null));
    }

    private Single<List<RecentsEntry>> getLocalRecentsByCategoryAndRefType(final String refTypes,
                                                                          final String categories,
                                                                          final Boolean completed) {
        return Single.fromCallable(new Callable<List<RecentsEntry>>() {
            @Override
            public List<RecentsEntry> call() throws Exception {
                return recentsStore.getAllRecentsEventsByCategoryAndRefType(refTypes, profileId, categories, completed);
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public long getLastPlayedPositionSeconds(String refId) {
        RecentsEntry recentsEntry = recentsStore.getRecentsEventByRefId(profileId, refId);
        return recentsEntry != null ? StringUtils.parseLong(recentsEntry.getData().current_stream_position, 0) : 0;
    }

    @Override
    public Single<Boolean> addRecentEvent(RecentsListItem event) {
        if (event == null) {
            return Single.just(false);
        }
        List<RecentsListItem> list = new ArrayList<>();
        list.add(event);
        return addRecentEvents(list);
    }

    @Override
    public Single<Boolean> addRecentEvents(List<RecentsListItem> list) {
        final List<RecentsListItem> eventList = filterValidItems(list);
        if (StringUtils.isEmpty(eventList)) {
            return Single.just(false);
        }

        if (!isValidSession()) {
            return Single.just(false);
        }

        // The profile id is captured now, so later steps keep writing to the same profile even if
        // destroyAllData clears the field. addRecentsRemote is also called while the chain is
        // assembled, so the access token is read at that moment.
        final String pid = profileId;
        final List<RecentsListItem> prevData = new ArrayList<>();

        // First insert to local db, then synchronize with server and add remote data,
        // then insert to local db again,
        // finally fire data changed event
       return Completable.fromAction(
                new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // Snapshots the local copies of these ref ids before they are overwritten,
                        // so the error path can restore them.
                        prevData.addAll(getRecentsData(eventList));
                        recentsStore.insertRecentsEvent(pid, eventList);
                    }
                })
                .subscribeOn(scheduler)
                .andThen(buildSyncObservable()
                        .onErrorReturn(SyncErrorHandler.INSTANCE)
                        .toCompletable())
                .andThen(addRecentsRemote(eventList, pid))
                .observeOn(scheduler)
                .andThen(Single.fromCallable(
                        new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                // Written a second time because the sync may have deleted the
                                // fresh rows, if their created time is not after the newest server
                                // time, or replaced them with older server copies.
                                recentsStore.insertRecentsEvent(pid, eventList);
                                notifyRecentsChanged();
                                return true;
                            }
                        }
                )).onErrorReturn(
                        new Func1<Throwable, Boolean>() {
                            @Override
                            public Boolean call(Throwable error) {
                                // Restores the local store to its state before the add; the caller
                                // then receives false instead of an error.
                                syncRecentItems(prevData, eventList);
                                return false;
                            }
                        }
                );
    }
    @Override
    public Single<List<RecentsEntry>> synchronizeRecents() {
        // Unlike the add and remove paths, sync errors here reach the subscriber, and listeners
        // are notified only on success.
        return buildSyncObservable().map(new Func1<List<RecentsEntry>, List<RecentsEntry>>() {
            @Override
            public List<RecentsEntry> call(List<RecentsEntry> recentlist_items) {
                notifyRecentsChanged();
                return recentlist_items;
            }
        }).subscribeOn(scheduler);
    }

    @Override
    public Single<Boolean> removeRecentsEvent(final String refId) {
        if (StringUtils.isEmpty(refId) || !isValidSession()) {
            return Single.just(false);
        }
        // Sync failures become a null list through HistoryErrorHandler; the delete then runs on
        // the server, and the local row is removed and listeners notified only if that delete
        // succeeds.
        return buildSyncObservable().onErrorReturn(
                HistoryErrorHandler.INSTANCE)
                .flatMapCompletable(
                        new Func1<List<RecentsEntry>, Completable>() {
                            @Override
                            public Completable call(List<RecentsEntry> recentlist_items) {
                                return prefsApi.removeRecents(profileId, getAccessToken(), refId);
                            }
                        })
                .andThen(Single.fromCallable(
                        new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                recentsStore.removeRecentItem(profileId, refId);
                                notifyRecentsChanged();
                                return true;
                            }
                        })).subscribeOn(scheduler);
    }

    @Override
    public void addRecentlySearchedKeyword(final String query) {
        // Fire-and-forget on the executor; callers get no completion signal.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recentsStore.insertSearchKeywordAndMaintainCount(profileId, query, MAX_RECENT_SEARCH_ITEMS);
            }
        });
    }

    @Override
    public void clearRecentlySearchedKeyword(final RecentsListenerAdapter recentsListener) {
        // The listener is called on an executor thread, not the UI thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recentsStore.clearSearchedKeywords(profileId);
                recentsListener.onSearchKeywordCleared(true);
            }
        });
    }

    @Override
    public void findRecentlySearchedKeywords(final RecentsListenerAdapter recentsListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recentsListener.onSearchKeywordQuerySuccess(recentsStore.getSearchedKeywords(profileId));
            }
        });
    }

    @Override
    public void destroyAllData() {
        recentsStore.destroyAllData();
        profileId = null;
    }

    @Override
    public boolean isValidSession() {
        // The token is read from authController on every call, so a logout takes effect without
        // resetting the repository.
        return StringUtils.isValid(profileId) && StringUtils.isValid(getAccessToken());
    }

    private String getAccessToken() {
        return authController.getAccessTokenBearer();
    }

    private ThreadPoolExecutor createExecutor() {
        // Two core threads and a maximum of two, with an unbounded queue, so submitted tasks queue
        // up and are not rejected. The zero keep-alive does not apply because core threads do not
        // time out by default.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(kNumberOfExecutorThreads, kNumberOfExecutorThreads,
                0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "Personalization");
                        thread.setPriority(Thread.MAX_PRIORITY);
                        return thread;
                    }
                });
        // Starts both threads at once, so the first task does not wait for a thread to be created.
        threadPool.prestartAllCoreThreads();
        return threadPool;
    }

    private void notifyRecentsChanged() {
        // On success, notify listeners by pushing true into subject.
        if (recentsSubject != null) {
            recentsSubject.onNext(true);
        }
    }

    private Single<List<RecentsEntry>> buildSyncObservable() {
        // Two queries of up to 100 entries each are needed, one for completed and one for
        // in-progress items, because one query takes a single completed value.
        final RecentsQuery queryComplete = new RecentsQuery.Builder()
                .completed()
                .length(MAX_RECENT_ITEMS)
                .build();

        final RecentsQuery queryInProgress = new RecentsQuery.Builder()
                .notCompleted()
                .length(MAX_RECENT_ITEMS)
                .build();

        return Observable.merge(
                fetchRecents(queryComplete).subscribeOn(Schedulers.io()),
                fetchRecents(queryInProgress).subscribeOn(Schedulers.io()))
                .flatMap(new Func1<List<RecentsEntry>, Observable<RecentsEntry>>() {
                    @Override
                    public Observable<RecentsEntry> call(List<RecentsEntry> entries) {
                        return Observable.from(entries);
                    }
                })
                .distinct()
                .toSortedList(new Func2<RecentsEntry, RecentsEntry, Integer>() {
                    @Override
                    public Integer call(RecentsEntry a, RecentsEntry b) {
                        return Long.compare(b.getData().creation_time, a.getData().creation_time);
                    }
                })
                .toSingle()
                .observeOn(scheduler)
                .doOnSuccess(new Action1<List<RecentsEntry>>() {
                    @Override
                    public void call(List<RecentsEntry> entries) {
                        // With an empty server list, the cutoff is -1, so every local row with a
                        // non-negative created time is kept and nothing is removed.
                        long mostRecentCreateTime = -1;
                        if (StringUtils.isValid(entries)) {
                            mostRecentCreateTime = entries.get(0).getData().creation_time;
                        }
                        removeStaleRecents(entries, mostRecentCreateTime);
                        saveRecentsToDb(entries);

                        log.debug("Synchronized Recents.");
                    }
                });
    }

    /**
     * Local rows created after the newest server time are kept, and their server copies are
     * dropped from saveList so they do not overwrite them. All other rows are deleted, then
     * rewritten from the server list. With a newest server time of 500, a local row at 600
     * survives and a row at 400 is replaced by its server copy or disappears. The list is edited
     * in place, so subscribers of the sync receive it without the skipped entries.
     */
    private void removeStaleRecents(List<RecentsEntry> saveList, long operationStartTime) {
        List<RecentsData> currentRecents = recentsStore.getAllRecentsDataByProfileId(profileId);

        List<RecentsData> removeRefList = new ArrayList<>();
        List<String> ignoreRefIdList = new ArrayList<>();
        for (RecentsData recentsData : currentRecents) {
            //If local item has a later created time than the operation, then never remove.
            if (recentsData.getCreated_time() > operationStartTime) {
                ignoreRefIdList.add(recentsData.getRef_id());
            } else {
                removeRefList.add(recentsData);
            }
        }

        //Remove stale data not found on server.
        recentsStore.removeRecentsList(removeRefList);

        if (StringUtils.isEmpty(ignoreRefIdList)) return;

        //Remove ignored items from being saved to DB.
        Iterator<RecentsEntry> iter = saveList.iterator();
        while (iter.hasNext()) {
            String next = iter.next().getData().ref_id;
            if (ignoreRefIdList.contains(next)) {
                iter.remove();
            }
        }
    }

    private void saveRecentsToDb(List<RecentsEntry> recentsEventList) {
        if (recentsEventList == null) {
            return;
        }
        recentsStore.insertRecentsToDB(profileId, recentsEventList);
    }

    /**
     * Null input gives a new empty list, and the caller's list is never modified.
     */
    public static List<RecentsListItem> filterValidItems(List<RecentsListItem> items) {
        List<RecentsListItem> validItems = new ArrayList<>();
        if (items == null) return validItems;
        for (RecentsListItem item : items) {
            if (isValidItem(item)) {
                validItems.add(item);
            }
        }
        return validItems;
    }

    public static boolean isValidItem(RecentsListItem item) {
        // A position or duration that does not parse becomes -1. For example, position "120" with
        // duration "3600" passes, while "4000" with "3600", or any position with an unparsable
        // duration, fails. A non-empty ref_id and ref_type are also required.
        long currentPosition = StringUtils.parseLong(item.current_stream_position, -1);
        long duration = StringUtils.parseLong(item.duration, -1);
        return currentPosition >= 0 && currentPosition <= duration &&
                StringUtils.isValid(item.ref_id) && StringUtils.isValid(item.ref_type);
    }

    private Completable addRecentsRemote(List<RecentsListItem> data, String pid) {
        // All items go in one post request, subscribed on the io scheduler.
        RecentsPostData postData = new RecentsPostData(data);

        return prefsApi.addRecents(pid, getAccessToken(), postData)
                .subscribeOn(Schedulers.io());
    }

    private Map<String, RecentsListItem> mapByRefId(List<RecentsListItem> itemList) {
        HashMap<String, RecentsListItem> map = new HashMap<>();
        for (RecentsListItem item : itemList) {
            // If ref ids repeat, the last item wins.
            map.put(item.ref_id, item);
        }
        return map;
    }

    private List<RecentsListItem> getRecentsData(List<RecentsListItem> itemList) {
        List<RecentsListItem> itemListFromDb = new ArrayList<>();
        for (RecentsListItem item : itemList) {
            // Items with no local row are simply absent from the result, which is how
            // syncRecentItems tells new rows from replaced ones.
            RecentsEntry itemFromDB = getRecentsEvent(item.ref_id);
            if (itemFromDB != null && itemFromDB.getData() != null) {
                itemListFromDb.add(itemFromDB.getData());
            }
        }
        return itemListFromDb;
    }

    /**
     * If newItem is present, it is written; otherwise the row for oldItem's ref_id is deleted, so
     * oldItem must then be non-null. syncRecentItems passes the earlier local item as newItem to
     * restore it.
     */
    private void updateRecentEvent(RecentsListItem newItem, RecentsListItem oldItem) {
        if (newItem != null) {
            // Write the given item back to the local store.
            RecentsEntry recentsEntry = new RecentsEntry(newItem);
            recentsStore.insertRecentsEvent(profileId, recentsEntry);
        } else {
            // No item to write back; remove the entry from the local store.
            recentsStore.removeRecentItem(profileId, oldItem.ref_id);
        }
    }

    private void syncRecentItems(List<RecentsListItem> prevData, List<RecentsListItem> newData) {
        // Rows that had no earlier local data are removed again.
        Map<String, RecentsListItem> prevDataMap = mapByRefId(prevData);
        for (RecentsListItem addedItem : newData) {
            if (!prevDataMap.containsKey(addedItem.ref_id)) {
                updateRecentEvent(null, addedItem);
            }
        }

        // If nothing existed locally before the add, the deletions above are the whole rollback.
        if (!StringUtils.isValid(prevData)) {
            return;
        }

        Map<String, RecentsListItem> newDataMap = mapByRefId(newData);
        for (RecentsListItem prevItem : prevData) {
            RecentsListItem newItem = newDataMap.get(prevItem.ref_id);
            // The previous item is always non-null here, so each earlier row is written back over
            // whatever the add stored.
            updateRecentEvent(prevItem, newItem);
        }
    }

    /**
     * Returns null for every error; SyncErrorHandler uses it, so onErrorReturn emits null in place
     * of the synced list.
     */
    public static List handleSyncError(Throwable error) {
        return null;
    }

    /**
     * Returns null for every error; HistoryErrorHandler uses it in removeRecentsEvent.
     */
    public static List handleHistoryError(Throwable error) {
        return null;
    }
}
