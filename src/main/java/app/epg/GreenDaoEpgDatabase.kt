/*
 * Stores and reads programme guide data (programs, channels and batches) in a GreenDAO SQLite
 * database and implements EpgDatabase. The constructor opens the database, binds the three DAOs
 * from a new session, and probes each table. If a probe throws SQLiteException, or the schema
 * version changes, every table is dropped and recreated. Writers replace a batch's programs and
 * stamp its load time, or upsert channels and batches. Readers query by channel, time, batch or id
 * through the DAO query builder, or through a raw SQL path that fills only some ProgramData
 * fields. All DAO fields are nullable, so a missing DAO gives null, an empty list, or no action.
 */
package app.epg

import android.content.Context
import app.logging.AppLogger
import com.symerex.client.rest.data.ChannelData
import com.symerex.client.rest.data.ProgramData
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.epg.EpgBatchDao
import com.symerex.client.connect.core.epg.GDChannelDataDao
import com.symerex.client.connect.core.epg.GDProgramDataDao
import org.greenrobot.greendao.database.Database
import rx.Completable
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Opening happens in the constructor, so creating an instance does database I/O on the calling
 * thread.
 */
public open class GreenDaoEpgDatabase(
    val context: Context,
    private val databaseName: String
) : EpgDatabase {
    private var daoSession: EpgDaoSession? = null
    private var programDataDao: GDProgramDataDao? = null
    private var channelDataDao: GDChannelDataDao? = null
    private var epgBatchDao: EpgBatchDao? = null
    /**
     * Notified by resetDBTables before tables are dropped; it is still null while the constructor
     * runs, so only resets after setListener reach it.
     */
    private var listener: EpgDatabase.Listener? = null

    init {
        initEpgDatabase()
    }

    /**
     * Order matters: setDaoSession must bind the DAOs before validateExistingDB, whose probes go
     * through those DAOs and would otherwise be skipped by the safe calls.
     */
    private fun initEpgDatabase() {
        // Getting writableDb creates the schema, or runs onUpgrade on a version change, before any
        // session exists.
        val database = EpgDataDaoOpenHelper(context, databaseName).writableDb
        daoSession = EpgDaoMaster(database).newSession()
        setDaoSession(daoSession)
        validateExistingDB(database)
    }

    /**
     * Runs a one-row query against each table; any SQLiteException, such as a missing table or
     * column, wipes and recreates the schema so later calls do not fail the same way.
     */
    private fun validateExistingDB(database: Database) {
        try {
            programDataDao?.queryBuilder()?.limit(1)?.list()
            channelDataDao?.queryBuilder()?.limit(1)?.list()
            epgBatchDao?.queryBuilder()?.limit(1)?.list()
        } catch (e: android.database.sqlite.SQLiteException) {
            AppLogger.getLog().i(TAG, "Recreating database - the existing database might have an issue : $e")
            resetDBTables(database)
        }
    }

    /**
     * Replaces all stored programs of the given batch with the new list, then records the current
     * time as the batch's last load time.
     */
    public override fun storeProgramsForBatch(programs: List<ProgramData>, epgBatch: EpgBatch) {
        val areDaosMissing = programDataDao == null
        // An empty program list is ignored, so it cannot be used to clear a batch; a missing batch
        // DAO does not stop the program write.
        if (areDaosMissing || StringUtils.isEmpty(programs)) {
            AppLogger.getLog().w(
                TAG, "|-- insertProgramDataIntoDB called while dao is not " +
                        "ready! programDao: $programDataDao, epgbatch Dao: $epgBatchDao"
            )
            return
        }

        // Each program is wrapped with the batch id so it can later be found and deleted per
        // batch.
        val programInfos = ArrayList<ProgramInfo>(programs.size)
        for (programData in programs) {
            programInfos.add(ProgramInfo(programData, epgBatch.batchId))
        }

        try {
            // Delete and insert run as two separate transactions, followed by a separate batch
            // update.
            val programInfoOld = programDataDao?.queryBuilder()
                ?.where(GDProgramDataDao.Properties.BatchId.eq(epgBatch.batchId))?.list()
            val isProgramInfoListValid = StringUtils.isValid(programInfoOld)
            if (isProgramInfoListValid) {
                programDataDao?.deleteInTx(programInfoOld)
            }

            programDataDao?.insertInTx(programInfos)

            epgBatch.setLastLoadedTime(TimeUtils.getCurrentTimeSeconds())
            epgBatchDao?.update(epgBatch)
            AppLogger.getLog().v(
                TAG, "|-- insertProgramDataIntoDB: hit index:" +
                        " ${epgBatch.batchId} batch: ${epgBatch.debugHitIndex} - Stored into db")
        } catch (e: android.database.sqlite.SQLiteException) {
            // Database errors are logged and swallowed, so the caller cannot tell whether the
            // batch was stored.
            AppLogger.getLog().w(
                TAG, "|-- insertProgramDataIntoDB: " +
                        "${e.javaClass.canonicalName} thrown. database was resetting? $e")
        } catch (e: org.greenrobot.greendao.DaoException) {
            AppLogger.getLog().w(
                TAG, "|-- insertProgramDataIntoDB: " +
                        "${e.javaClass.canonicalName} thrown. database was resetting? $e")
        } finally {
            // Detach all cached entities from the session
            programDataDao?.detachAll()
        }
    }

    /**
     * Upserts channels tagged with the region, replacing rows by primary key; an empty list or a
     * missing DAO is silently ignored.
     */
    public override fun storeChannels(channels: List<ChannelData>, region: String) {
        val isChannelDataAvailable = channels.isNotEmpty()
        when (isChannelDataAvailable && channelDataDao != null) {
            true -> {
                val gdchannels = ArrayList<GDChannelData>(channels.size)
                for (c in channels) {
                    gdchannels.add(GDChannelData(c, region))
                }

                try {
                    AppLogger.getLog().w(
                        TAG, "EPG RESET: Step #5:" +
                                " Inserting channel data" +
                                " into Database. Region: $region, channels count ${gdchannels.size}"
                    )
                    channelDataDao?.insertOrReplaceInTx(gdchannels)
                } catch (e: android.database.sqlite.SQLiteException) {
                    AppLogger.getLog().w(
                        TAG, "storeChannels: " +
                                "SQLLiteException thrown, database was resetting? $e")
                }
            }
            else -> {}
        }
    }

    /**
     * Upserts batches; a null DAO skips the call, and errors reach the caller, unlike the program
     * and channel writers.
     */
    public override fun storeBatches(batches: List<EpgBatch>) {
        epgBatchDao?.insertOrReplaceInTx(batches)
    }

    /**
     * Keeps the first occurrence of each program id in input order; for example, ids A, B, A give
     * A, B. The seen-list lookup is linear, so cost grows with the square of the input size.
     */
    private fun getUniqueProgramList(programDataList: List<ProgramInfo>) : List<ProgramData> {
        val uniqueList =  ArrayList<ProgramData>()
        val uniqueSet = ArrayList<String>()

        for(slotData in programDataList) {
            if (!uniqueSet.contains(slotData.id)) {
                uniqueSet.add(slotData.id)
                uniqueList.add(slotData.toProgramData())
            }
        }
        return uniqueList
    }

    /**
     * Returns the distinct programs airing at timeInSecs on any of the given channels. Both bounds
     * are inclusive, so a program ending exactly at timeInSecs still matches.
     */
    public override fun getProgramsByChannelIds(
        channelIds: List<String>, timeInSecs: Long
    ) : List<ProgramData>? {
        val emptyList = ArrayList<ProgramData>()
        val areDaosMissing = programDataDao == null
        if (areDaosMissing) {
            return emptyList
        }

        val isInputInvalid = StringUtils.isEmpty(channelIds)
        if (isInputInvalid) {
            return emptyList
        }

        val result = programDataDao?.queryBuilder()?.where(
            GDProgramDataDao.Properties.Channel_id.`in`(channelIds),
            GDProgramDataDao.Properties.Start_time.le(timeInSecs),
            GDProgramDataDao.Properties.End_time.ge(timeInSecs))?.list()
        val isResultValid = StringUtils.hasFirstItem(result)
        when (isResultValid) {
            true -> {
                AppLogger.getLog().v(
                    TAG, "getProgramsByChannelIds: " +
                            "size of List: ${result?.size}")
                val filteredResponse = result?.let { getUniqueProgramList(it) }
                AppLogger.getLog().v(
                    TAG, "getProgramsByChannelIds:" +
                            " size of response after unique: ${filteredResponse?.size}")
                return filteredResponse
            }
            else -> {
                return emptyList
            }
        }
    }

    /**
     * Returns the program airing on one channel at timeInSecs, or null. With
     * requireCatchupEnabled, the whereOr group is ANDed with the channel and time conditions, so
     * the program must also allow catch-up or start-over.
     */
    public override fun getProgramsByChannelId(
        channelId: String, timeInSecs: Long, requireCatchupEnabled: Boolean
    ) : ProgramData? {
        val areDaosMissing = programDataDao == null
        when (areDaosMissing || StringUtils.isEmpty(channelId)) {
            true -> {
                return null
            }
            else -> {}
        }

        val request = programDataDao?.queryBuilder()?.where(
            GDProgramDataDao.Properties.Channel_id.eq(channelId),
            GDProgramDataDao.Properties.Start_time.le(timeInSecs),
            GDProgramDataDao.Properties.End_time.ge(timeInSecs))

        if (requireCatchupEnabled) {
            request?.whereOr(
                GDProgramDataDao.Properties.Is_catchup_enabled.eq(true),
                GDProgramDataDao.Properties.Is_startover_enabled.eq(true))
        }

        // limit(1) has no ordering, so if several programs cover the instant, whichever row the
        // database returns first wins.
        val programList = request?.limit(1)?.list()
        val isProgramInfoListValid = StringUtils.hasFirstItem(programList)
        when (isProgramInfoListValid) {
            true -> {
                val programList1 = programList
                AppLogger.getLog().v(
                    TAG, "getProgramDataFromDaoByChannelId: size of List: {}",
                    programList1?.size)
                return programList1?.get(0)?.toProgramData()
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Returns programs overlapping the window from startTime to startTime plus duration.
     * Parameters follow the clause order: the window end bounds START_TIME and the window start
     * bounds END_TIME. For example, startTime 1000, duration 3600 and three channels give
     * placeholders "?,?,?" and parameters 4600, 1000, c1, c2, c3. That matches programs starting
     * at or before 4600 and ending at or after 1000.
     */
    public override fun getProgramsByChannelIdsAndTimeRange(
        channelIds: List<String>,
        startTime: Long,
        duration: Long
    ) : List<List<Program>> {

        val placeholders = channelIds.joinToString(",") { "?" }
        val parameters = arrayOf(
            (startTime + duration).toString(),
            startTime.toString()) + channelIds
        val programsData = performMinimizedProgramDataQuery(
            PROGRAM_SELECT_SQL + TIME_RANGE_CLAUSE + placeholders + ")",
            *parameters)
        // The flat result is split per channel by EpgPrograms.groupProgramsByChannel, which also
        // receives the requested channel ids.
        return EpgPrograms.groupProgramsByChannel(channelIds, programsData)
    }

    /**
     * Reads through the raw cursor path, so only the minimized fields of each program are filled.
     */
    public override fun getProgramsByBatchId(batchId: String) : List<ProgramData> {
        return performMinimizedProgramDataQuery(
            PROGRAM_SELECT_SQL + BATCH_PROGRAMS_QUERY, batchId)
    }

    /**
     * Returns null for a missing DAO, an empty id or no matching row.
     */
    public override fun getProgramsById(programId: String) : ProgramData? {
        val areDaosMissing = programDataDao == null
        when (areDaosMissing || StringUtils.isEmpty(programId)) {
            true -> {
                return null
            }
            else -> {}
        }

        val res = programDataDao?.queryBuilder()?.where(GDProgramDataDao.Properties.Id.eq(programId))?.limit(1)?.list()
        val isProgramInfoListValid = StringUtils.hasFirstItem(res)
        when (isProgramInfoListValid && res != null) {
            true -> {
                return res!![0]?.toProgramData()
            }
            else -> {
                return null
            }
        }
    }

    /**
     * GreenDAO's unique() returns null when no batch matches and throws if more than one row
     * shares the id.
     */
    public override fun getBatchesById(batchId: String) : EpgBatch? {
        return epgBatchDao?.queryBuilder()?.where(EpgBatchDao.Properties.BatchId.eq(batchId))?.build()?.unique()
    }

    /**
     * The query runs synchronously on the calling thread when this method is called. subscribeOn
     * only moves delivery of the already built list to the io scheduler.
     */
    public override fun getChannelsByRegion(region: String) : Observable<List<ChannelData>> {
        val channelsData = channelDataDao
            ?.queryBuilder()
            ?.where(GDChannelDataDao.Properties.RegionId.eq(region))
            ?.orderAsc(GDChannelDataDao.Properties.Channel_number)
            ?.list()
            ?.map { it.toChannelData()}

        return Observable.just(channelsData ?: emptyList()).subscribeOn(Schedulers.io())
    }

    /**
     * When several rows share the channel id, the row with the highest _id is returned.
     * SQLiteException is logged and yields null.
     */
    public override fun getChannelsById(channelId: String) : ChannelData? {
        val areDaosMissing = channelDataDao == null
        when (areDaosMissing || StringUtils.isEmpty(channelId)) {
            true -> {
                return null
            }
            else -> {}
        }

        try {
            val result = channelDataDao?.queryBuilder()?.where(GDChannelDataDao.Properties.Id.eq(channelId))?.orderDesc(GDChannelDataDao.Properties._id)?.limit(1)?.list()
            when (result == null || result.isEmpty()) {
                true -> {
                    AppLogger.getLog().v(
                        TAG, "getChannelsById $channelId: Channel Not Found!")
                    return null
                }
                else -> {}
            }
            AppLogger.getLog().v(
                TAG, "getChannelsById $channelId: found : ${result!![0]}")
            return result[0]?.toChannelData()
        } catch (e: android.database.sqlite.SQLiteException) {
            AppLogger.getLog().e(
                TAG, "Error while fetching channel $channelId from DB, exception: $e")
        }
        return null
    }

    /**
     * Deletes only stale batches and their programs. The cutoff is now minus the request window
     * minus one batch length. For example, now 100000, window 7200 s and hoursInBatch 6 give
     * 100000 - 7200 - 21600 = 71200, so batches starting before 71200 are removed.
     */
    public override fun deleteAllBatches() {
        val currTime = TimeUtils.getCurrentTimeSeconds()
        val endTimeOfOldestBatch = currTime -
                EpgBatchConfig.getInstance().requestWindowSeconds
        val batchesOlderThanOldestBatch = endTimeOfOldestBatch - EpgBatchConfig.getInstance().hoursInBatch * 60 * 60

        val staleBatches = epgBatchDao?.queryBuilder()
            ?.where(EpgBatchDao.Properties.StartTime.lt(batchesOlderThanOldestBatch))?.list()
        val isBatchDataAvailable = StringUtils.hasFirstItem(staleBatches)
        when (isBatchDataAvailable) {
            true -> {
                AppLogger.getLog().w(
                    TAG, "InitEpgDataLoader: " +
                            "Cleanup - Deleting old programs and batches, total of:" +
                            " ${staleBatches?.size}")

                // Program deletion is queued on the io scheduler and finishes later, while the
                // batches are deleted synchronously on the next step.
                staleBatches?.let { deleteStaleProgramData(it) }

                epgBatchDao?.deleteInTx(staleBatches)
            }
            else -> {}
        }
    }

    /**
     * Releases any previously bound DAOs before taking the session's DAOs. During construction all
     * three fields are still null, so the deleteAll and detachAll calls do nothing. A null session
     * leaves every DAO null.
     */
    private fun setDaoSession(session: EpgDaoSession?) {
        programDataDao?.deleteAll()

        programDataDao = null
        epgBatchDao?.detachAll()

        epgBatchDao = null
        channelDataDao?.detachAll()

        channelDataDao = null
        val sessionChannelDao = session?.getGDChannelDataDao()
        channelDataDao = sessionChannelDao

        programDataDao = session?.getGDProgramDataDao()
        epgBatchDao = session?.getEpgBatchDao()
    }

    public override fun setListener(listener: EpgDatabase.Listener) {
        this.listener = listener
    }

    /**
     * Deletes every row in all three tables but keeps the schema; unlike resetDBTables, it does
     * not notify the listener.
     */
    public override fun reset() {
        programDataDao?.deleteAll()
        channelDataDao?.deleteAll()
        epgBatchDao?.deleteAll()
    }

    /**
     * Any schema version change is handled by dropping and recreating all tables, so stored guide
     * data is discarded rather than migrated.
     */
    inner private class EpgDataDaoOpenHelper(context: Context, name: String)
        : EpgDaoMaster.BaseOpenHelper(context, name) {
        override fun onUpgrade(database: Database?, oldVersion: Int, newVersion: Int) {
            resetDBTables(database)
        }
    }

    /**
     * The listener hears of the reset before the drop. The true flag drops tables only if they
     * exist; the false flag creates tables without an existence check.
     */
    private fun resetDBTables(database: Database?) {
        listener?.onTableReset()
        EpgDaoMaster.dropAllTables(database, true)
        EpgDaoMaster.createAllTables(database, false)
    }

    /**
     * Copies cursor rows straight into ProgramData, bypassing entity creation and the session
     * cache. Column indices 0 to 10 must match the column order in PROGRAM_SELECT_SQL, and
     * is_minified marks the object as partly filled. A missing DAO or no rows gives an empty list;
     * use closes the cursor.
     */
    private fun performMinimizedProgramDataQuery(
        query: String,
        vararg parameters: String
    ) : List<ProgramData> {
        val programsData = ArrayList<ProgramData>()
        val cursor = programDataDao?.database?.rawQuery(query, parameters)
        if (cursor != null) {
            cursor.use { cursor ->
                if (cursor.moveToFirst()) {
                    do{
                        val programData = ProgramData();
                        programData.id = cursor.getString(0)
                        programData.name = cursor.getString(1)
                        programData.type = cursor.getString(2)
                        programData.start_time = cursor.getLong(3)
                        programData.end_time = cursor.getLong(4)
                        programData.duration = cursor.getLong(5)
                        programData.channel_id = cursor.getString(6)
                        programData.series_id = cursor.getString(7)
                        programData.series_name = cursor.getString(8)
                        // IS_RECORDING_ENABLED is stored as an integer, so any nonzero value reads
                        // as true.
                        programData.is_recording_enabled = cursor.getShort(9).toInt() !== 0
                        programData.subcategory = cursor.getString(10)
                        programData.is_minified = true
                        programsData.add(programData)
                    } while (cursor.moveToNext())
                }
            }
        }
        return programsData
    }

    /**
     * Collects the batch ids and deletes the matching programs on an io thread; the method returns
     * before the delete runs.
     */
    private fun deleteStaleProgramData(batchList: List<EpgBatch>) {
        val batchIds = ArrayList<String>(batchList.size)

        for (batch in batchList) {
            batchIds.add(batch.batchId)
        }

        // Delete the programs of the given batches in the background
        Completable.fromAction {
            // executeDeleteWithoutDetachingEntities leaves any cached program entities in the
            // session's identity scope.
            programDataDao?.queryBuilder()?.where(GDProgramDataDao.Properties.BatchId.`in`(batchIds))?.buildDelete()?.executeDeleteWithoutDetachingEntities()
        }
        .subscribeOn(Schedulers.io())
        .subscribe()
    }

    companion object {
        private const val TAG = "GreenDaoEpgDatabase"
        /**
         * Lists eleven columns in the exact order performMinimizedProgramDataQuery reads them by
         * index.
         */
        private const val PROGRAM_SELECT_SQL = "SELECT ID,NAME,TYPE,START_TIME,END_TIME,DURATION"+
            ",CHANNEL_ID,SERIES_ID,SERIES_NAME,IS_RECORDING_ENABLED,SUBCATEGORY FROM GDPROGRAM_DATA "
        /**
         * Ends with an open parenthesis; the caller appends one placeholder per channel id and the
         * closing parenthesis.
         */
        private const val TIME_RANGE_CLAUSE = "WHERE START_TIME<=? AND END_TIME>=? AND CHANNEL_ID IN ("
        private const val BATCH_PROGRAMS_QUERY = "WHERE BATCH_ID=? ORDER BY 'CHANNEL_ID' COLLATE NOCASE ASC;"
    }
}
