/*
 * Keeps the platform's Watch Next row in step with the user's recently watched, unfinished
 * content. `initialize` registers a lifecycle listener and a login listener. When the app goes to
 * the background while logged in, recents are loaded on an IO thread and merged into the Watch
 * Next provider. During the merge, unmatched rows are deleted, changed playback positions are
 * updated and new items are inserted. On logout, or when backgrounded while not logged in, every
 * row is deleted instead. One shared subscription means a new sync or delete cancels the one still
 * running. Any exception from the provider sets a flag that turns the feature off for the rest of
 * the object's life.
 */
package com.symerex.client.connect.tv.android

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.Constants
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.lifecycle.AppLifecycle
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginListener
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.util.DeviceType
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps
import com.symerex.client.personalization.PrefsDataModel

import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram

import app.datasource.DataSourceFactory
import metadata.format.MetadataFormatter
import app.launch.LifecycleListener
import app.logging.AppLogger
import app.watchnext.WatchNextConstants
import app.recents.RecentsQuery
import app.util.StringUtils
import app.navigation.deeplink.DeepLinks
import app.di.RestConnectorComponent

import rx.Completable
import rx.Single
import rx.Subscription

import rx.schedulers.Schedulers

/**
 * The secondary constructor pulls the recents model and client config from the DI component. The
 * primary one takes them directly. Both need a Context for the content resolver.
 */
class WatchNextController(context: Context,
                          private val recentsManager: PrefsDataModel,
                          private val clientConfig: ClientConfig) {

    companion object {
        private val DEV_WATCH_NEXT_LOG_TAG = "WatchNext"
        /**
         * Caps how many hidden rows are left in the provider after a merge. Older hidden rows
         * beyond this count are deleted.
         */
        private val MAX_WATCH_NEXT_PROGRAMS = 20
    }

    constructor(context: Context, dp: RestConnectorComponent)
            : this(context, dp.providePrefsModel(), dp.provideClientConfig())

    /**
     * All provider reads and writes go through this inner object. Being inner, it shares the
     * disable flag and the support check with the controller.
     */
    private val watchNextApi: WatchNextApi = WatchNextApi(context)

    /**
     * Holds the running sync or delete. Each new run unsubscribes the previous one before
     * replacing it, so at most one is active.
     */
    private var subscription: Subscription? = null

    /**
     * Makes `initialize` run once, so listeners are not registered twice.
     */
    private var initialized = false

    /**
     * There are times when Watch Next fails for system errors. Fails like that
     * an exception happen while performing a query, in spite of the API is available.
     *
     * This switch is used to turn off the watch next functionality when we detect
     * something like that
     */
    private var detectedWatchApiUnavailble = false

    /**
     * Set only inside `initialize`. The background handler that reads it is registered only after
     * it is assigned.
     */
    private lateinit var loginController: LoginController

    /**
     * The flag is never cleared, so after the first provider failure `isWatchNextFeatureSupported`
     * stays false for this instance.
     */
    private fun disableWatchNextFeature() {
        detectedWatchApiUnavailble = true
    }

    inner class WatchNextApi(val context : Context) {

        /**
         * Passes true, so every row is collected and deleted, whatever its hidden state.
         */
        fun deleteAllWatchNextPrograms() {
            deleteWatchNextPrograms(true)
        }

        /**
         * Deletes by the provider's numeric row id, not by the internal string id. A failure
         * disables the feature rather than being reported to the caller.
         */
        fun deleteWatchNextProgram(watchNextProgramId: Long) {
            if (isWatchNextFeatureSupported()) {
                try {
                    context.contentResolver.delete(
                            TvContractCompat.buildWatchNextProgramUri(watchNextProgramId),
                            null,
                            null)
                }
                catch (e: Exception) {
                    // The content provider is not usable, stop using the feature
                    disableWatchNextFeature()
                }
            }
        }

        /**
         * Returns the inserted row's Uri. It returns null when the feature is off or the insert
         * throws. A null or empty Uri from the resolver is only logged, then returned as is.
         */
        fun addWatchNextProgram(watchNextProgram: WatchNextProgram) : Uri? {
            if (!isWatchNextFeatureSupported()) {
                return null
            }

            try {
                val insertedUri = context.contentResolver.insert(
                       TvContractCompat.WatchNextPrograms.CONTENT_URI,
                       watchNextProgram.toContentValues())

                if (insertedUri == null || insertedUri == Uri.EMPTY) {
                    debug("Failed to insert program: " + watchNextProgram)
                }

                return insertedUri
            }
            catch (e: Exception) {
                // The content provider is not usable, stop using the feature
                disableWatchNextFeature()
                return null
            }
        }

        /**
         * Updates the row addressed by the program's own id, so the program must come from a
         * provider row (for example via `WatchNextProgram.Builder(existing)`). A count below one
         * is only logged.
         */
        fun updateWatchNextProgram(updatedWatchNextProgram: WatchNextProgram) {

            if (isWatchNextFeatureSupported()) {

                val programUri = TvContractCompat.buildWatchNextProgramUri(updatedWatchNextProgram.id)

                try {
                    val updatedCount = context.contentResolver
                            .update(programUri, updatedWatchNextProgram.toContentValues(), null, null)

                    if (updatedCount < 1) {
                        debug("Failed to update watch next program")
                    }
                }
                catch (e: Exception) {
                    // The content provider is not usable, stop using the feature
                    disableWatchNextFeature()
                }
            }
        }

        /**
         * Scans every provider row once. It returns rows to keep, keyed by internal id, and
         * deletes the rest afterwards so the cursor is not changed while it is being iterated.
         */
        fun readExistingWatchNextProgramsAndDeleteOthers(idsToKeep: Set<String>) : HashMap<String, WatchNextProgram> {
            val programs = HashMap<String, WatchNextProgram>()
            val programIdsToDelete = ArrayList<Long>()
            val hiddenProgramIds = ArrayList<Long>()

            queryWatchNextContentProvider { cursor ->
                val programId = cursor.getLong(0)
                val watchNextInternalId = cursor.getString(1)
                // A row counts as hidden here when its third projected column reads zero or less.
                // Hidden rows are always kept in the returned map, even if their id is no longer
                // wanted.
                val hidden = cursor.getInt(2) <= 0

                if (hidden) {
                    // The program was hidden by the user: keep it, but remember it for cleanup
                    hiddenProgramIds.add(programId)

                    val program = WatchNextProgram.fromCursor(cursor)
                    programs[watchNextInternalId] = program
                }
                else if (idsToKeep.contains(watchNextInternalId)) {
                    val program = WatchNextProgram.fromCursor(cursor)
                    programs[watchNextInternalId] = program
                }
                else {
                    // The program is no longer in the recents so it can be deleted
                    programIdsToDelete.add(programId)
                }
            }

            // Example: with 25 hidden rows, the first 25 - 20 = 5 in cursor order are deleted and
            // 20 remain.
            if (hiddenProgramIds.size > MAX_WATCH_NEXT_PROGRAMS) {
                debug("Delete old hidden programs.")
                programIdsToDelete.addAll(hiddenProgramIds.take(hiddenProgramIds.size - MAX_WATCH_NEXT_PROGRAMS))
            }

            // Each delete checks the support flag itself. After one failure the remaining ids are
            // skipped silently.
            for (watchNextProgramId in programIdsToDelete) {
                deleteWatchNextProgram(watchNextProgramId)
            }

            return programs
        }

        private fun deleteWatchNextPrograms(includeHidden: Boolean = true) {
            debug("Deleting all watch next programs... Include hidden = $includeHidden")

            val watchNextProgramIds = ArrayList<Long>()

            queryWatchNextContentProvider { cursor ->
                val programId = cursor.getLong(0)
                // Same column as in `readExistingWatchNextProgramsAndDeleteOthers`. With
                // `includeHidden` true, the hidden test never decides anything.
                val isProgramHidden = cursor.getInt(2) > 0

                if (includeHidden || isProgramHidden) {
                    watchNextProgramIds.add(programId)
                }
            }

            for (watchNextProgramId in watchNextProgramIds) {
                deleteWatchNextProgram(watchNextProgramId)
            }

            // The count is of rows collected, not rows confirmed deleted, since
            // `deleteWatchNextProgram` reports nothing back.
            debug("Deleted ${watchNextProgramIds.size} programs. ")
        }

        /**
         * Creates a cursor on WatchNext program records.
         *
         * If this functions fail for some reasons, it disables future
         * accesses to the Watch Next functionality
         */
        private fun createWatchNextQueryCursor() : Cursor? {
            // `query` itself may also return null, which callers handle the same way as a failure.
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(
                        TvContractCompat.WatchNextPrograms.CONTENT_URI,
                        WatchNextConstants.PROJECTION_COLUMNS,
                        /* selection = */ null,
                        /* selectionArgs = */ null,
                        /* sortOrder = */ null,
                        /* cancellationSignal = */ null)
            }
            catch (e: Exception) {
                // The content provider is not usable, stop using the feature
                disableWatchNextFeature()
                debug("Watch Next query failed with exception: " +  e)
                cursor  = null
            }

            return cursor
        }

        /**
        * Iterates WatchNext program records.
        *
        * If this functions fail for some reasons, it disables future
        * accesses to the Watch Next functionality
        */
        private fun queryWatchNextContentProvider(cursorFunction: (Cursor) -> Unit) : Boolean {
            // `use` closes the cursor even if `cursorFunction` throws. An empty cursor calls the
            // function zero times and still returns true. Only a null cursor yields false.
            createWatchNextQueryCursor()?.use {  cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        cursorFunction(cursor)
                    } while (cursor.moveToNext())
                }
            } ?: return false

            return true
        }
    }

    private fun addToWatchNextContentProvider(contentList: List<ContentData> ) {
        // Keys use the same `refType_id` form stored as the internal provider id, so they can be
        // matched against existing rows.
        val validUpdateKeys = contentList.map { key -> createInternalId(key)}.toSet()
        // Runs before any insert, so stale rows are cleared first and existing matches are known
        // when deciding between update and add.
        val existingAndValidUpdateKeys = watchNextApi.readExistingWatchNextProgramsAndDeleteOthers(validUpdateKeys)

        for (contentData in contentList) {
            val key = createInternalId(contentData)
            var existingWatchNextProgram : WatchNextProgram? = null

            if (existingAndValidUpdateKeys.containsKey(key)) {
                existingWatchNextProgram = existingAndValidUpdateKeys[key]
            }

            // An existing program is updated only when it is browsable and its position changed. A
            // missing one is converted and inserted.
            if (existingWatchNextProgram != null) {
                debug("Program already exists... " + contentData)

                if (existingWatchNextProgram.isBrowsable) {
                    val updatedWatchNextProgram = createUpdatedWatchNextProgram(contentData, existingWatchNextProgram)
                    if (updatedWatchNextProgram != null) {
                        watchNextApi.updateWatchNextProgram(updatedWatchNextProgram)
                        debug("Program updated.")
                    }
                    else
                    {
                        debug("No update required.")
                    }
                }
                else {
                    debug("Program is hidden, skip updates.")
                }
            }
            else {
                debug("Adding program... " + contentData)

                // Conversion may return null (unsupported type, no recents event, or a deep-link
                // failure), and such items are skipped.
                val watchNextProgram = convertToAndroidWatchNextProgram(contentData)
                if (watchNextProgram != null) {
                    watchNextApi.addWatchNextProgram(watchNextProgram)
                }
            }
        }
    }

    /**
     * Returns an updated copy of the existing Watch next program when the
     * recent playback position differs from it, otherwise null.
     */
    private fun createUpdatedWatchNextProgram(content: ContentData, existingWatchNextProgram: WatchNextProgram) : WatchNextProgram? {

        // With no recents event for the id there is nothing to compare against, so no update is
        // made.
        val recentsEvent = recentsManager.getRecentsEvent(content.id)
        if (recentsEvent != null) {

            // Parses the stored position as seconds, falling back to 0, and converts to
            // milliseconds. For example, "90" becomes 90000.
            val recentWatchPos : Int = StringUtils.parseLong(recentsEvent.data.current_stream_position, 0).toInt() * 1000

            // Only the playback position is compared. A changed engagement time alone does not
            // trigger an update.
            if (recentWatchPos != existingWatchNextProgram.lastPlaybackPositionMillis)
            {
                val updatedWatchNextProgramBuilder = WatchNextProgram.Builder(existingWatchNextProgram)
                updatedWatchNextProgramBuilder.setLastEngagementTimeUtcMillis(recentsEvent.data.creation_time)
                    .setLastPlaybackPositionMillis(recentWatchPos)
                return updatedWatchNextProgramBuilder.build()
            }
        }

        return null
    }

    private fun convertToAndroidWatchNextProgram(content: ContentData): WatchNextProgram? {
        val builder = WatchNextProgram.Builder()
        val playbackLink: String
        // Any exception while building the deep link drops this item instead of failing the whole
        // sync.
        try {
            playbackLink = DeepLinks.getTVPlaybackLink(content)
        }
        catch (e: Exception) {
            debug("Exception creating deeplink for " + content + ". ex: " + e)
            return null
        }
        val playbackURI : Uri = Uri.parse(playbackLink)
        val posterArtUri: Uri = Uri.parse(AppManager.getModels().restUrl.getThumbnailURL(
            content.thumbnailId,
            600,
            600,
            true,
            content.thumbnailFormat).toString())

        debug("Conversion: uri=" + playbackURI)

        // Only movies and episodes produce programs. Every other content type returns null.
        when (content.contentType) {
            ContentData.ContentType.MOVIE -> {
                // Movie
                builder.setType(0)
                    .setTitle(content.title)
            }
            ContentData.ContentType.EPISODE -> {
                // TV episode
                builder.setType(3)
                    .setTitle(MetadataFormatter.formatContentData(content, "{series_name} {season_and_episode} - {title}"))
            }
            else -> {
                return null
            }
        }

        // An item with no recents event yields null, because position, duration and engagement
        // time all come from that event.
        val recentsEvent = recentsManager.getRecentsEvent(content.id)
        if (recentsEvent != null) {

            val watchPos : Int = StringUtils.parseLong(recentsEvent.data.current_stream_position, 0).toInt() * 1000
            // Duration is converted the same way as position: seconds parsed with a 0 fallback,
            // then times 1000.
            val duration : Int = StringUtils.parseLong(recentsEvent.data.duration, 0).toInt() * 1000

            // Watch next type: continue watching
            builder.setWatchNextType(0)
                .setLastEngagementTimeUtcMillis(recentsEvent.data.creation_time)
                .setDescription(TokenTranslationMaps.formatContentData("description", content))
                .setPosterArtUri(posterArtUri)
                .setLastPlaybackPositionMillis(watchPos)
                .setDurationMillis(duration)
                .setIntentUri(playbackURI)
                .setInternalProviderId(createInternalId(content))

            return builder.build()
        }

        return null
    }

    /*
    Tracking contentdata references with this id,
    so we can detect recently watched items on the content provider
     */
    private fun createInternalId(content: ContentData) : String {
        // Example: refType "vod" and id "123" give "vod_123".
        return "${content.refType}_${content.id}"
    }

    private fun isWatchNextFeatureSupported(): Boolean {
        // All three conditions must hold. A provider failure, an Android version before O, or a
        // Fire TV device turns the feature off.
        return !detectedWatchApiUnavailble && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppManager.getDeviceType() != DeviceType.FIRE_TV
    }

    /**
     * Runs on the IO scheduler and replaces any running sync. Errors are logged, not rethrown.
     */
    fun deleteAllWatchNextData() {
        if (isWatchNextFeatureSupported()) {
            subscription?.unsubscribe()
            subscription = Completable.fromAction {
                watchNextApi.deleteAllWatchNextPrograms()
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        debug("All watch next data deleted.")
                    },
                    { e ->
                        error("Failed to delete watch next data. ", e)
                    }
                )
        }
    }

    private fun onAppForegrounded() {}

    /**
     * A logged-in user gets a fresh sync. Otherwise all rows are removed so no content is left
     * showing.
     */
    private fun onAppBackgrounded() {
        if (loginController.loginStatus == LoginStatus.LoggedIn) {
            updateWatchNextRow()
        } else {
            deleteAllWatchNextData()
        }
    }

    /**
     * Loads the recently watched content and pushes it into the watch next content provider.
     * If it needs to be deleted refer to deleteWatchNextProgram
     */
    private fun updateWatchNextRow() {
        // Rechecked on each call because a provider failure may have disabled the feature since
        // `initialize`.
        if (!isWatchNextFeatureSupported()) {
            return
        }

        debug("Initiating watch next data loading")
        subscription?.unsubscribe()
        // Both loading and merging run on IO threads, so no provider work happens on the caller's
        // thread.
        subscription = loadWatchNextContent()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { contentList ->
                    debug("Insert new watch next data into content provider")
                    addToWatchNextContentProvider(contentList)
                },
                { e ->
                    error("Syncing Watch Next row with recents failed", e)
                }
            )
    }

    private fun debug(log: String) {
        AppLogger.getLog().d(DEV_WATCH_NEXT_LOG_TAG, log)
    }

    private fun error(log: String, error : Throwable) {
        AppLogger.getLog().e(DEV_WATCH_NEXT_LOG_TAG, "$log w/error: " + error)
    }

    private fun loadWatchNextContent(): Single<List<ContentData>> {
        // Only these ref types are requested, so other recents never reach the merge.
        val refTypes = listOf(
            "vod",
            "recording",
            "program")

        val requestData = RecentsQuery.Builder()
            .ofCategories(Constants.CSV_CATEGORIES_ALL)
            .ofRefTypes(refTypes)
            .notCompleted()
            .includeCurrentlyPlayingContent()
            .build()

        // Emits items one by one and keeps at most the configured count. `toList().toSingle()`
        // gathers them into one list, which may be empty.
        val contents = DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_WATCHED)
            .getData(requestData)
            .take(clientConfig.getInt("watch_next_row_items_count"))
            .toList()
            .toSingle()
        return contents
    }

    private val appLifecycleListener: LifecycleListener = object : LifecycleListener {
        // Backgrounding is the only lifecycle event that triggers work. Foregrounding does
        // nothing.
        override fun onBackground(swooshie: Boolean) {
            onAppBackgrounded()
        }

        override fun onForeground(fullAction: Boolean, swooshie: Boolean) {
            onAppForegrounded()
        }
    }

    private val loginListener: LoginListener = object : LoginListener {
        // Logging out clears the row straight away rather than waiting for the next background
        // event.
        override fun onLoggedOut() {
            deleteAllWatchNextData()
        }
    }

    fun initialize(loginController: LoginController, appLifecycle: AppLifecycle) {
        // If the feature is unsupported at this point, nothing is registered and the controller
        // stays inactive even if called again later.
        if (!initialized && isWatchNextFeatureSupported()) {
            initialized = true
            this.loginController = loginController
            appLifecycle.addListener(appLifecycleListener)
            loginController.registerListener(loginListener)
        }
    }
}
