/*
 * Keeps the channel lineup and serves EPG program data, reading the local database first and
 * calling the guide API where it has nothing. initEpgDataLoader empties the lineup, then fetches
 * each region in regionIds one after another on the io scheduler, merging each result with that
 * region's stored channels. The merged, sorted list is stored under channelsLock and published
 * through an AsyncSubject, after which stored batches are cleared and batch loading restarts.
 * getChannels returns the stored list, the subject of a running sync, or starts a sync itself. A
 * login event for a different account triggers a fresh load.
 */
package app.epg;

import android.content.Context;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.ProgramResponse;
import com.symerex.client.rest.data.SearchHitDetails;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.content.catalog.AppUtils;
import app.content.catalog.SegmentUtils;
import app.datasource.ContentDataMapper;
import app.display.PrefOverrides;
import app.logging.AppLogger;
import app.pricing.PurchaseChecks;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

/**
 * Loads channels and EPG program data from the database and the guide API.
 */
public class EpgChannelManager implements EpgBatchDataLoader.BatchListener, EpgContracts.DataLoader {
    public static final String TAG = "b1";
    /**
     * The Constant EPG_REQUESTS_WAIT_TIMEOUT_SEC is the amount of time to wait
     * for executing EPG requests to stop.
     */
    public static final int EPG_REQUESTS_WAIT_TIMEOUT_SEC = 10;
    /**
     * Guide API client used for the channel search, single-program lookups and current-program
     * fetches; it is also handed to the batch loader.
     */
    public GuideAPI guideApi;
    
    /**
     * Current lineup in sorted order; setChannels replaces it wholesale under channelsLock, and it
     * is empty between resetChannels and the end of the next sync.
     */
    public final List<ChannelItem> channelList = new ArrayList<>();
    /**
     * Same channels keyed by id, rebuilt together with channelList; getChannel falls back to the
     * database when an id is missing here.
     */
    public final Map<String, ChannelItem> channelsById = new HashMap<>();

    /**
     * Regions to sync, in order; initDatabase seeds it with national and updateRegionIds appends
     * the active profile region.
     */
    public final List<String> regionIds = new ArrayList<>();
    /**
     * Guards channelList and channelsById in setChannels, getChannel, getChannelByChannelNumber
     * and getChannelsSync.
     */
    public final Object channelsLock = new Object();

    /**
     * Receives batch results; while it is null, onProgramsLoaded drops them and leaves the batch
     * unused.
     */
    public EpgContracts.DataLoader.ProgramsLoadedListener programsListener;
    
    /**
     * Created only in initDatabase, as is batchLoader, so both stay null when the constructor gets
     * a null context.
     */
    public EpgDatabase epgDatabase;
    public EpgBatchDataLoader batchLoader;
    /**
     * Digits in the largest channel number seen, never below 3; setChannels only raises it, so a
     * smaller lineup does not shrink it.
     */
    public int maxChannelCharLimit = 3;
    
    public final Context context;
    /**
     * Label passed to getPrograms when fetchCurrentProgram asks the API for a single channel's
     * program.
     */
    public static final String CURRENT_PROGRAM_NAME = "Current Program";
    
    /**
     * Read once at construction; turns on timing and trace logs in the lookup methods.
     */
    public boolean extraLogsEnabled;

    /**
     * With a null context nothing else is set up: the database and batch loader stay null and
     * initEpgDataLoader returns at once.
     */
    public EpgChannelManager(final Context context, final GuideAPI guideApi,
            final LoginController loginController) {
        this.context = context;
        this.guideApi = guideApi;
        if (this.context != null) {
            this.extraLogsEnabled = Boolean.TRUE.equals(PrefOverrides.DebugOverrides.extraLogs());
            initDatabase(context, loginController);
        }
    }
    
    /**
     * Sync public channels from all regions
     */
    private Single<List<ChannelItem>> syncChannelsFromAllRegions() {
        // Runs first so the active profile region is among the regions fetched below.
        updateRegionIds();

        // concatMap fetches the regions one at a time in list order, and reduce folds their lists
        // through mergeChannels; with a single region, reduce passes that list through without
        // calling mergeChannels, so it is not re-sorted.
        return Observable.from(regionIds)
                .subscribeOn(Schedulers.io())
                .concatMap(region -> fetchChannelsForRegion(region))
                .reduce(mergeChannels)
                .doOnNext(channels -> {
                    // An empty result keeps the previous lineup, but the list is still published
                    // so callers waiting on channelsPublisher complete.
                    if (StringUtils.isValid(channels)) {
                        setChannels(channels);
                    }
                    publishChannels(channels);
                })
                .toSingle(); // convert to Single observable
    }

    /**
     * Stops batch loading before swapping the lineup, then rebuilds both collections from channels
     * and updates the digit count.
     */
    private void setChannels(List<ChannelItem> channels) {
        AppLogger.getLog().w(TAG, "setChannels : size : {} regionIds : {}", channels.size(), regionIds);
        stopLoading();
        synchronized (channelsLock) {
            channelList.clear();
            channelsById.clear();
            long maxNumber = 0;
            for (ChannelItem c : channels) {
                channelList.add(c);
                channelsById.put(c.getId(), c);

                if (c.getChannelNumber() > maxNumber) {
                    maxNumber = c.getChannelNumber();
                }
            }
            // Example: highest number 1234 gives log10 3.09, plus 1, so 4 digits; 57 gives 2, and
            // the limit stays 3. An empty list leaves maxNumber 0, log10(0) is negative infinity,
            // the cast yields Integer.MIN_VALUE, and the limit is unchanged.
            maxChannelCharLimit = Math.max(maxChannelCharLimit, (int) (Math.log10(maxNumber) + 1));
        }
    }

    /**
     * Resumes the batch loader, which pauseEpgLoading may have paused.
     */
    private void cancelBatches() {
        if (batchLoader != null) {
            batchLoader.resume();
        }
    }

    /**
     * Asks the batch loader for data for every region currently in regionIds.
     */
    private void loadBatches() {
        if (batchLoader != null) {
            batchLoader.loadDataForBatches(regionIds);
        }
    }

    /**
     * Passes the ten-second timeout to the loader's stopLoadingAndWait; setChannels, clearBatches
     * and pauseEpgLoading all go through here.
     */
    @WorkerThread
    private void stopLoading() {
        if (batchLoader != null) {
            batchLoader.stopLoadingAndWait(EPG_REQUESTS_WAIT_TIMEOUT_SEC);
        }
    }
    
    /**
     * Adds the profile region once. With no valid profile region and more than one region, the
     * list falls back to national alone; for example [national, R1] becomes [national], while a
     * single entry is left as it is.
     */
    private void updateRegionIds() {
        String profileRegion = ProfileManager.getInstance().getActiveProfileRegion();

        AppLogger.getLog().d(TAG, "updateRegionIds : profileRegion : {}", profileRegion);

        if(StringUtils.isValid(profileRegion)) {
            if(!regionIds.contains(profileRegion)) {
                regionIds.add(profileRegion);
            }
        } else {
            if(regionIds.size() > 1) {
                regionIds.clear();
                regionIds.add("national");
            }
        }
    }

    /**
     * Reducer for the region sync: concatenates two lists, treating null or empty lists as
     * nothing, and sorts the result with ChannelComparator; a channel listed by two regions
     * appears twice.
     */
    public final Func2<List<ChannelItem>, List<ChannelItem>, List<ChannelItem>>
            mergeChannels = (firstChannels, secondChannels) -> {
        List<ChannelItem> merged = new ArrayList<>();
        if (StringUtils.hasFirstItem(firstChannels)) {
            merged.addAll(firstChannels);
        }
        if (StringUtils.hasFirstItem(secondChannels)) {
            merged.addAll(secondChannels);
        }

        Collections.sort(merged, new ChannelComparator());
        return merged;
    };

    /**
     * Checks memory first, then the database, wrapping a stored ChannelData; a database hit is not
     * added to channelsById. Returns null for an id StringUtils.isEmpty reports as empty, or for
     * an unknown channel.
     */
    @Nullable
    public ChannelItem getChannel(String channelId) {
        if(StringUtils.isEmpty(channelId)) {
            return null;
        }

        ChannelItem channelItem;
        synchronized (channelsLock) {
            channelItem = channelsById.get(channelId);
        }

        if (channelItem == null) {
            ChannelData channel = this.epgDatabase.getChannelsById(channelId);
            if (channel != null) {
                channelItem = new ChannelItem(channel);
            }
        }

        return channelItem;
    }
    
    /**
     * Linear scan of the in-memory channels only, with no database fallback; if two channels share
     * a number, HashMap iteration order decides which one is returned.
     */
    @Nullable
    public ChannelItem getChannelByChannelNumber(long channelNumber) {
        synchronized (channelsLock) {
            for (ChannelItem channel : channelsById.values()) {
                if (channel.getChannelNumber() == channelNumber) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Synchronized with publishChannels, so a caller gets either the channels a sync has set or
     * the subject that will carry them.
     */
    @Override
    public synchronized Observable<List<ChannelItem>> getChannels() {
        AppLogger.getLog().v(TAG, "getChannels called");
        // The unmodifiable list is a view of channelList, not a copy, so it reflects a later
        // setChannels.
        if (StringUtils.hasFirstItem(channelList)) {
            return Observable.just(Collections.unmodifiableList(channelList));
        }
        // a sync is running, its result will be emitted to channelsPublisher
        if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
            if (extraLogsEnabled) {
                AppLogger.getLog().v(TAG, "get channels from mGetAllSyncedChannelsPublisher");
            }
            // An empty sync result is replaced by whatever channelList holds when the subject
            // emits.
            return channelsPublisher.map(channels -> {
                if (StringUtils.hasFirstItem(channels)) {
                    return channels;
                } else {
                    return Collections.unmodifiableList(channelList);
                }
            });
        } else if (StringUtils.isEmpty(channelList)) {
            // Starts a sync that, unlike initEpgDataLoader, triggers no batch loading; on error
            // the empty list is published so the returned subject still completes.
            updateSubscription = syncChannelsFromAllRegions()
                    .onErrorReturn(t -> {
                        AppLogger.getLog().w(TAG,
                                "error while calls getSyncedChannelsFromAllRegions inside getChannels(). return empty list : {} ", t);
                        List<ChannelItem> empty = new ArrayList<>();
                        publishChannels(empty);
                        return empty;
                    })
                    .subscribe();
            // The subject keeps the sync's list for a caller that subscribes after the sync ended
            // (callers subscribe on the io scheduler).
            return channelsPublisher;
        } else {
            AppLogger.getLog().v(TAG, "getChannels() : return current mChannelList(size:{})" +
                    " since UpdatedChannelSubscription is {}", channelList.size(), updateSubscription);
            return Observable.just(Collections.unmodifiableList(channelList));
        }
    }

    /**
     * Returns a copy taken under channelsLock, or an immutable empty list.
     */
    public List<ChannelItem> getChannelsSync() {
        synchronized (channelsLock) {
            return StringUtils.hasFirstItem(channelList)
                    ? Collections.unmodifiableList(new ArrayList<>(channelList))
                    : Collections.<ChannelItem>emptyList();
        }
    }

    public EpgDatabase getEpgDatabase() {
        return epgDatabase;
    }

    /**
     * Database only: the program at the current time in seconds, with upcoming programs not
     * hidden.
     */
    @Nullable
    public ProgramData getLiveProgramForChannelFromDB(String channelId) {
        if (StringUtils.isEmpty(channelId)) {
            return null;
        }

        return epgDatabase.getProgramsByChannelId(channelId, TimeUtils.getCurrentTimeSeconds(),
                false);
    }

    /**
     * Gets the max channel char limit.
     *
     * @return the max channel char limit
     */
    public int getMaxChannelCharLimit() {
        return maxChannelCharLimit;
    }
    
    /**
     * Database first; otherwise takes the first program of the API response. An empty programs
     * list makes get(0) throw inside map, which reaches the subscriber as an error.
     */
    public Single<ProgramData> getProgramData(final String programId) {
        ProgramData program = this.epgDatabase.getProgramsById(programId);
        if (program != null) {
            return Single.just(program);
        }
        return this.guideApi.getProgramByIds(programId)
                .map(r -> r.programs.get(0))
                .toSingle();
    }

    public Single<List<ProgramData>> getProgramDataForMultipleChannels(final List<String> channelIds, final long startTime) {
        // Deferred, so the database is read at subscription time on the subscriber's thread.
        return Single.defer(() -> {
            long start = 0;
            if (extraLogsEnabled) {
                start = System.currentTimeMillis();
            }
            final List<ProgramData> programs = epgDatabase.getProgramsByChannelIds(channelIds, startTime);
            if (extraLogsEnabled) {
                AppLogger.getLog().v(TAG, "[{}] get program data: {} from dao for channels ids / time: {} / {}  : {} ms",
                        Thread.currentThread().getName(), programs, channelIds, startTime, System.currentTimeMillis() - start
                );
            }

            // Each stored program removes its channel once from this copy, leaving the channels to
            // fetch; for example ids [A, B, C] with stored programs for A and C leaves [B].
            final List<String> channelIdsWithoutPrograms = new ArrayList<>(channelIds);
            for (ProgramData program : programs) {
                if (program != null) {
                    channelIdsWithoutPrograms.remove(program.channel_id);
                }
            }

            // Every channel already has a stored program, so nothing is fetched.
            if (StringUtils.isEmpty(channelIdsWithoutPrograms)) {
                return Single.just(programs);
            }

            ProgramResponse programResponse;
            try {
                // Blocking fetch of a two-hour window (7200 s) for the missing channels; any
                // throwable is logged and replaced by a default-constructed ProgramResponse
                // instead of failing the Single.
                programResponse = this.batchLoader.fetchAllProgramsForBlock(channelIdsWithoutPrograms, startTime, 7200L);
            } catch (Throwable th) {
                AppLogger.getLog().e(TAG, "Error occurred while fetching all programs for block " + th.getMessage());
                programResponse = new ProgramResponse();
            }
            List<ProgramData> fetchedPrograms = programResponse.programs;
            // ChannelProgramMerger receives the stored programs, the still-missing ids and the
            // start time to combine with the fetched list.
            return Single.just(fetchedPrograms)
                    .map(new ChannelProgramMerger(programs, channelIdsWithoutPrograms, startTime));
        });
    }

    /**
     * Same lookup with upcoming programs not hidden.
     */
    @WorkerThread
    public Single<ProgramData> getProgramDataFromChannelId( String channelId, long time) {
        return getProgramDataFromChannelId(channelId, time, false);
    }

    /**
     * Reads the database only; nothing is fetched for gaps in the range.
     */
    public List<List<ProgramItem>> getProgramsFromDao(List<String> channelIds, long from, long to) {
        return epgDatabase.getProgramsByChannelIdsAndTimeRange(channelIds, from, to);
    }


    /**
     * Filters a snapshot of the lineup by purchase status, so later lineup changes don't affect
     * the returned list.
     */
    public List<ChannelItem> getSubscribedChannelsSync() {
        final List<ChannelItem> subscribedChannels = new ArrayList<>();
        for (ChannelItem channelItem : getChannelsSync()) {
            if (PurchaseChecks.isPurchased(ContentDataMapper.fromChannel(channelItem))) {
                subscribedChannels.add(channelItem);
            }
        }
        return subscribedChannels;
    }

    /**
     * Subscription of the latest channel sync; getChannels treats a sync as running while this is
     * not unsubscribed.
     */
    public Subscription updateSubscription;
    /**
     * Set true by initEpgDataLoader and cleared by the login listener, which skips
     * initEpgDataLoader while it is true.
     */
    public boolean epgLoading = false;
    /**
     * Last viewport accepted by onViewportChanged; null makes the next viewport count as new.
     */
    public ViewportInfo viewport;

    /**
     * An AsyncSubject emits only its last value, and only on completion, to every subscriber
     * including late ones; publishChannels completes it and swaps in a fresh one.
     */
    public AsyncSubject<List<ChannelItem>> channelsPublisher = AsyncSubject.create();

    /**
     * Called to reinitialize EPG loading.
     */
    public void initEpgDataLoader() {
        if (context == null) {
            return;
        }
        // Set before anything else, so a login event arriving during this load does not start
        // another one.
        epgLoading = true;

        AppLogger.getLog().d(TAG, "initEpgDataLoader called");
        // Cancels a previous sync so its result cannot overwrite the new lineup.
        if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
            updateSubscription.unsubscribe();
        }

        // Empties the lineup and stops loading, so getChannels during the sync returns the subject
        // rather than the old channels.
        resetChannels();

        updateSubscription = syncChannelsFromAllRegions()
                .subscribe(
                        channelItems -> {
                            // Stored batches are deleted only after the new lineup is set; on a
                            // sync error none of this batch handling runs.
                            clearBatches();
                            // need to recalculate batch start time, pause loading first then init and load batches
                            if (EpgBatchManager.getInstance().shouldBeInitialized()) {
                                AppLogger.getLog().w(TAG,
                                        "InitEpgDataLoader: Validate batches - Batch start time needs recalculation, " +
                                                "pausing loading and calling initBatches()");
                                pauseEpgLoading();
                                EpgBatchManager.getInstance().initBatches();
                            }
                            // Resume must come before loadBatches, since pauseEpgLoading above may
                            // have paused the loader.
                            cancelBatches();
                            loadBatches();
                        },
                        error -> AppLogger.getLog().w(TAG,
                                "error while calls getSyncedChannelsFromAllRegions : {} ",
                                error)
                );

    }
    
    /**
     * Forwards each batch at most once: a null batch, a batch already used, a list
     * StringUtils.isValid rejects, or no listener drops the call, and only forwarded batches are
     * marked used.
     */
    @Override
    public void onProgramsLoaded(List<List<ProgramItem>> programsList, EpgBatch batch) {
        if (programsListener != null && StringUtils.isValid(programsList) && batch != null
                && !batch.isUsed()) {
            programsListener.onProgramsLoaded(programsList);
            batch.markAsUsed();
        }
    }
    
    /**
     * A viewport with no channel ids means every known channel. Only a viewport unequal to the
     * last one reaches the batch manager, and batches load only when it reports an update.
     */
    @Override
    public void onViewportChanged(ViewportInfo viewport) {
        if (StringUtils.isEmpty(viewport.getChannelIds())) {
            final List<String> channels = new ArrayList<>(channelsById.keySet());
            viewport = new ViewportInfo(channels, viewport.getStartTime(), viewport.getDuration());
        }
        if (this.viewport == null || !this.viewport.equals(viewport)) {
            if (extraLogsEnabled && this.viewport != null) {
                AppLogger.getLog().v(TAG, "new viewport detected : {}->{} {}->{} {}->{}",
                        this.viewport.getChannelIds(), viewport.getChannelIds(),
                        this.viewport.getStartTime(), viewport.getStartTime(),
                        this.viewport.getDuration(), viewport.getDuration());
            }
            this.viewport = viewport;

            if (EpgBatchManager.getInstance().hasUpdatedByViewport(viewport)) {
                loadBatches();
            }
        }
    }

    /**
     * Forgets the viewport so the next onViewportChanged counts as new. After reinitialising
     * batches it resumes the loader but does not call loadBatches, so loading waits for a viewport
     * change that updates batches.
     */
    @Override
    public void resetDataUsage() {
        viewport = null;
        EpgBatchManager.getInstance().resetDataUsage();
        // need to recalculate batch start time, pause loading first
        if (EpgBatchManager.getInstance().shouldBeInitialized()) {
            AppLogger.getLog().w(TAG,
                    "InitEpgDataLoader: Validate batches - Batch start time needs recalculation, " +
                            "pausing loading and calling initBatches()");
            pauseEpgLoading();
            EpgBatchManager.getInstance().initBatches();
            cancelBatches();
        }
    }

    /**
     * Only one listener is held; a new one replaces the previous one.
     */
    @Override
    public void subscribeForPrograms(EpgContracts.DataLoader.ProgramsLoadedListener listener) {
        programsListener = listener;
    }

    @Override
    public void unsubscribeFromPrograms() {
        programsListener = null;
    }

    private void initDatabase(Context context, LoginController loginController) {
        if (context == null) {
            return;
        }
        // The database and the batch loader are created together, and the loader reports back to
        // this manager through onProgramsLoaded.
        epgDatabase = new GreenDaoEpgDatabase(context, "symerex-greendao-db");
        batchLoader = new EpgBatchDataLoader(epgDatabase, guideApi, this);

        // stop any outgoing epg requests when the database notifies its listener
        epgDatabase.setListener(() -> batchLoader.stopLoadingAndWait(EPG_REQUESTS_WAIT_TIMEOUT_SEC));

        //setup region ids
        regionIds.clear();
        // national is always the first region; updateRegionIds appends others after it.
        regionIds.add("national");

        // register EPG data loader to load EPG data in case if user has changed.
        loginController.registerListener(
                new LoginListener() {
                    // Admin profile recorded at the last refresh that was not skipped; null until
                    // then, so the first login event never counts as the same user.
                    public Profile lastProfile;

                    @Override
                    public void onLoggedIn() {
                        refreshOnLoginChange();
                    }

                    @Override
                    public void onLoggedOut() {
                        refreshOnLoginChange();
                    }

                    // Login and logout both come here. A different or unknown account starts
                    // initEpgDataLoader unless a load is marked running; either way the profile is
                    // recorded and the loading flag cleared.
                    private void refreshOnLoginChange() {
                        final Profile profile = ProfileManager.getInstance().getAdminProfile();
                        if (isSameUser(profile)) {
                            AppLogger.getLog().d(TAG,
                                    "Login status changed isLoggedIn={}. It's same user, not refreshing EPG",
                                    loginController.getLoginStatus() == LoginStatus.LoggedIn
                            );
                        } else {
                            if (!isEpgLoading(EpgChannelManager.this)) {
                                AppLogger.getLog().d(TAG,
                                        "Login status changed isLoggedIn={}. Calling initEpgDataLoader()",
                                        loginController.getLoginStatus() == LoginStatus.LoggedIn
                                );
                                initEpgDataLoader();
                            }
                            lastProfile = profile;
                            setEpgLoading(EpgChannelManager.this, false);
                        }
                    }

                    /**
                     * Determines whether {@code profile} is the same user as {@code lastProfile}.
                     *
                     * @return true if same user, otherwise false.
                     */
                    private boolean isSameUser(Profile profile) {
                        // A null on either side counts as a different user.
                        return profile != null && lastProfile != null
                                && lastProfile.account_id.equals(profile.account_id);
                    }
                });
    }

    /**
     * Fetch channelItems of a region and mergeChannels with local db channelItems of same region
     *
     * @param regionId id of the region
     * @return Observable list of channelItems for region
     */
    private Observable<List<ChannelItem>> fetchChannelsForRegion(String regionId) {

        //prepare query parameters for getSearchResults API
        HashMap<String, String> queryParams = new HashMap<>();
        // Asks for channels only, in ascending channel-number order, for this one region.
        queryParams.put("ref_types", "channel");
        queryParams.put("sort_by", "channel_number");
        queryParams.put("sort_direction", "asc");
        queryParams.put("regions", regionId);

        // Only region ids containing national get the epg_data search type; all others pass an
        // empty one.
        String searchType = regionId.contains("national") ? "epg_data" : "";

        // Null channel entries in the hits are skipped; a failed search becomes an empty list, so
        // mergeChannelLists falls back to the region's stored channels.
        Observable<List<ChannelData>> channels =
                AppUtils.getAllSearchResultsWithShared(guideApi, queryParams, searchType)
                .map(response -> {
                    List<ChannelData> data = new ArrayList<>(response.hits.size());
                    for (SearchHitDetails messageData : response.hits) {
                        ChannelData channel = messageData.result.channel;
                        if (channel != null) {
                            data.add(channel);
                        }
                    }
                    return data;
                })
                .onErrorReturn(t -> {
                    AppLogger.getLog().w(TAG, "error during fetch ChannelList for region : {} : {}", regionId, t);
                    return new ArrayList<>();
                });

        // zip pairs the fetched list with the region's stored channels; the batch manager gets
        // each region's merged list before the lists are reduced together.
        return Observable.zip(channels, epgDatabase.getChannelsByRegion(regionId), (cs, db) -> mergeChannelLists(cs, db, regionId))
                .doOnNext(channelList -> EpgBatchManager.getInstance().setChannels(channelList, regionId));

    }

    /**
     * Goes through setChannels, so loading stops and both collections clear; maxChannelCharLimit
     * is unchanged because the maximum number is 0.
     */
    private void resetChannels() {
        setChannels(Collections.<ChannelItem>emptyList());
    }

    /**
     * Completes the subject and replaces it, so its subscribers, earlier or later, get this list and
     * later callers get a fresh subject for the next sync.
     */
    private synchronized void publishChannels(List<ChannelItem> channels) {
        channelsPublisher.onNext(channels);
        channelsPublisher.onCompleted();
        channelsPublisher = AsyncSubject.create();
    }

    /**
     * Pauses first to block new requests, then stops and waits up to ten seconds for the ones
     * already running.
     */
    private void pauseEpgLoading() {
        if(batchLoader != null) {
            batchLoader.pause();
        }
        stopLoading();
    }

    /**
     * @param channelId    id of channel for which current program fetched
     */
    private Single<ProgramData> fetchCurrentProgram(String channelId, long time,
            boolean hideUpcomingProgram) {
        long roundDownTo30MinuteCurrentTimeSec = TimeUtils.roundDownToNearestXMinutes(time, 30);
        return guideApi
                .getPrograms(CURRENT_PROGRAM_NAME, channelId, roundDownTo30MinuteCurrentTimeSec,
                        3600L) // 1 hour
                .map(programResponse -> {
                    if (StringUtils.hasFirstItem(programResponse.programs)) {
                        for (ProgramData programData : programResponse.programs) {
                            boolean playable =
                                    (!hideUpcomingProgram || programData.is_catchup_enabled
                                            || programData.is_startover_enabled);
                            if (SegmentUtils.pointWithinSegment(time, programData.start_time, programData.end_time)
                                    && playable) {
                                return programData;
                            }
                            if (programData.start_time > time) {
                                break;
                            }
                        }
                    }
                    return EpgPrograms.createTbaProgramData(channelId, roundDownTo30MinuteCurrentTimeSec,
                            1800L);
                })
                .toSingle();
    }

    /**
     * Returns the value it stored, so a call can sit inside a condition.
     */
    public static boolean setEpgLoading(final EpgChannelManager epgDataLoader, boolean epgLoading) {
        epgDataLoader.epgLoading = epgLoading;
        return epgLoading;
    }

    public static boolean isEpgLoading(final EpgChannelManager epgDataLoader) {
        return epgDataLoader.epgLoading;
    }

    /**
     * An empty fetch returns the region's stored channels and stores nothing. Otherwise the
     * fetched channels are returned; they are stored when the database has none for the region or
     * differs from them, and not stored when both match.
     */
    private List<ChannelItem> mergeChannelLists(
            List<ChannelData> channels,
            List<ChannelData> dbChannels,
            String regionId) {
        List<ChannelItem> channelList = new ArrayList<>();

        if(StringUtils.isEmpty(channels)) {
            //no channels were fetched, just return channelItems from local db
            if(StringUtils.hasFirstItem(dbChannels)) {
                for (ChannelData channel : dbChannels) {
                    channelList.add(new ChannelItem(channel));
                }
            }
            return channelList;
        }
        boolean storeChannels = true;
        if (StringUtils.hasFirstItem(dbChannels)) {
            boolean channelsDiffer = EpgPrograms.channelListsDiffer(channels, dbChannels);
            if (channelsDiffer) {
                //need to pause EPG, delete database (full reset)
                AppLogger.getLog().w(TAG,
                        "EPG RESET: Some channel data changed, need to pause EPG and reset everything!");
                AppLogger.getLog().w(TAG,
                        "EPG RESET: Step #1: Pausing EpgBatchDataLoader to prevent new requests");
                AppLogger.getLog().w(TAG,
                        "EPG RESET: Step #2: Cancelling scheduled and waiting for existing requests to end");
                // The order matters: loading is paused and drained before the database is dropped,
                // and batches are rebuilt only after the drop.
                pauseEpgLoading();
                AppLogger.getLog().w(TAG,
                        "EPG RESET: Step #3: Dropping databases");
                epgDatabase.reset();
                AppLogger.getLog().w(TAG,
                        "EPG RESET: Step #4: Re-initializing Batches list");
                EpgBatchManager.getInstance().initBatches();
            } else {
                storeChannels = false;
            }
        }
        if (storeChannels) {
            epgDatabase.storeChannels(channels, regionId);
        }

        for (ChannelData channel : channels) {
            channelList.add(new ChannelItem(channel));
        }

        return channelList;
    }

    /**
     * Stops loading first, so no batch loading runs while the stored batches are deleted.
     */
    private void clearBatches() {
        stopLoading();
        epgDatabase.deleteAllBatches();
    }


    /**
     * Database only, unlike getProgramData, which falls back to the API.
     */
    @Nullable
    public ProgramData getProgramById(String programId) {
        return epgDatabase.getProgramsById(programId);
    }

    @WorkerThread
    public Single<ProgramData> getProgramDataFromChannelId(String channelId, long time, boolean hideUpcomingProgram) {
        // Deferred, so the database read happens at subscription; a miss goes to
        // fetchCurrentProgram, which always answers with a program or a placeholder.
        return Single.defer(() -> {
            long start = 0;
            if (extraLogsEnabled) {
                start = System.currentTimeMillis();
            }
            ProgramData program = epgDatabase.getProgramsByChannelId(channelId, time, hideUpcomingProgram);
            if (extraLogsEnabled) {
                AppLogger.getLog().v(TAG, "[{}] get program data: {} from dao for channel id / time: {} / {}  : {} ms",
                        Thread.currentThread().getName(), program, channelId, time, System.currentTimeMillis() - start
                );
            }
            if (program != null) {
                return Single.just(program);
            } else {
                return fetchCurrentProgram(channelId, time, hideUpcomingProgram);
            }
        });
    }

    // Adds the fetched programs to the database programs, plus a placeholder program
    // for every channel that still has none.
    public static List mergePrograms(List programListFromDb, List channelIds, long startTime, List programListFromRest) {
        // Modifies and returns programListFromDb and removes entries from channelIds, so the
        // caller's lists change.
        programListFromDb.addAll(programListFromRest);

        for (ProgramData program : (List<ProgramData>) programListFromRest) {
            if (program != null) {
                channelIds.remove(program.channel_id);
            }
        }
        if (StringUtils.isValid(channelIds)) {
            // Placeholders start at the half hour at or before startTime and last 1800 s; for
            // example 14:10 gives 14:00 to 14:30.
            long roundDownToHalfHour = TimeUtils.roundDownToHalfHourSeconds(startTime);

            for (String id : (List<String>) channelIds) {
                programListFromDb.add(EpgPrograms.createTbaProgramData(id, roundDownToHalfHour, 1800L));
            }
        }
        return programListFromDb;
    }
}
