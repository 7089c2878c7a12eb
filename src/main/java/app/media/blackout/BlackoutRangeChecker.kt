package app.media.blackout

import app.content.catalog.SegmentUtils
import app.epg.ChannelItem
import app.epg.EpgPrograms
import app.epg.ProgramItem
import app.logging.AppLogger
import app.util.TimeUtils
import app.utils.isChannelBlackedOut
import com.symerex.client.connect.core.media.blackout.BlackoutAPI
import com.symerex.client.crashlytics.Crashlytics
import androidx.annotation.WorkerThread
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Helper class used to determine if a CHANNEL's CURRENT PROGRAM is BLACKED OUT without performing
 * a blackout check at the POSITION level. This helper class can perform blackout range checks on
 * the CURRENT PROGRAM only....it cannot be used to determine if an EPG record that is NOT the
 * CURRENT PROGRAM is blacked out...etc....
 */
class BlackoutRangeChecker(private val blackoutApi: BlackoutAPI, private val channel: ChannelItem,
                           private val listener: BlackoutRangeChecker.Listener) {

    /**
     * Current program paired with its last known blackout flag. Null until a range check starts,
     * and again after stop().
     */
    private var lastCheckedBlackoutRange : Pair<ProgramItem, Boolean>? = null
    private var rangeCheckSubscription : Subscription? = null

    companion object {
        const val TAG = "BlackoutRangeChecker"
    }

    /**
     * Program times are in seconds and are scaled to milliseconds for formatting, e.g. 3600
     * becomes 3,600,000.
     */
    private fun describeProgram(program: ProgramItem): String
        = "[Name:${program.name}, Time: ${TimeUtils.getDateInFormatHMM(program.startTime * 1000)}-" +
           "${TimeUtils.getDateInFormatHMM(program.endTime * 1000)}, ID:${program.id}]"

    /**
     * Runs a blackout range check on this channel's current program and reports the result
     * via onProgramBlackoutChanged...
     */
    fun checkCurrentProgram() {
        // Does nothing unless the channel itself is flagged as blacked out, so the previous record
        // stays as it was.
        if (!channel.isChannelBlackedOut()) return
        // Cancels any check still in flight so an older result cannot overwrite a newer one.
        rangeCheckSubscription?.unsubscribe()

        // The record is set to (program, false) before the API answers, so lookups report false
        // until the check completes.
        rangeCheckSubscription = EpgPrograms.getCurrentProgramForChannel(channel.id)
                .doOnSuccess { program ->
                    lastCheckedBlackoutRange = Pair(program, false)
                    AppLogger.getLog().d(TAG, "Running Range check for program ${program?.let {describeProgram(it)} }")
                }
                .flatMap { program -> blackoutApi.timeRangeHasBlackouts(channel, program.startTime, program.endTime) }
                .subscribeOn(Schedulers.io())
                .subscribe({ isBlackedOut ->
                    AppLogger.getLog().d(TAG, "Range check complete. Program is blacked out: $isBlackedOut")
                    // Keeps the program stored when the check started. If the record was cleared
                    // meanwhile, it stays null.
                    lastCheckedBlackoutRange = lastCheckedBlackoutRange?.first?.let { Pair(it, isBlackedOut) }

                    // Fired on every completed check, even when the value did not change. No
                    // observeOn is applied here.
                    listener.onProgramBlackoutChanged(isBlackedOut)
                }, RangeCheckErrorLogger)
    }

    /**
     * returns a boolean value indicating the blackout status of the channel at the requested
     * timestamp. Without a range-check record the channel's own blackout status is returned.
     * If the timestamp lies outside the range-checked program a new range check is scheduled
     * and the last known value is returned.
     */
    fun isProgramBlackedOut(timestamp: Long) : Boolean {
        // Read once so a concurrent update cannot change the record partway through this method.
        val rangeCheckRecord = lastCheckedBlackoutRange

        return if (rangeCheckRecord == null) channel.isChannelBlackedOut()
        else {
            val program = rangeCheckRecord.first

            if(SegmentUtils.pointWithinSegment(timestamp, program.startTime, program.endTime))
                rangeCheckRecord.second
            else{
                AppLogger.getLog().d(TAG, "Scheduling a new range check because program has changed...")
                // Looks like the program has changed since the last time ran the range check...
                // schedule ANOTHER range check...
                checkCurrentProgram()
                // The stale flag is returned while the new check runs. Each call outside the range
                // cancels and restarts the pending check.
                rangeCheckRecord.second
            }
        }
    }

    fun onBlackoutChanged(channelIsBlackedOut: Boolean) {
        val activeProgramRecord = lastCheckedBlackoutRange
        // Only a blackout start is handled. A false value never clears the flag; only the next
        // range check can.
        if(!channelIsBlackedOut || activeProgramRecord == null) return

        AppLogger.getLog().d(TAG, "Blackout started! Marking current program as blacked out until it ends! " +
                describeProgram(activeProgramRecord.first))
        lastCheckedBlackoutRange = activeProgramRecord.copy(second = true)

        // If the current program's blackout status had not been set to blacked out already than
        // it is necessary to fire the onProgramBlackoutChanged event with new blackout=true...
        //
        // If the current program's blackout status was already set to TRUE than there is no need
        // to fire the listener in order to change the status because it would say the same thing...
        if(!activeProgramRecord.second) listener.onProgramBlackoutChanged(true)
    }

    /**
     * With the record cleared, isProgramBlackedOut falls back to the channel's own blackout
     * status.
     */
    fun stop() {
        rangeCheckSubscription?.unsubscribe()
        rangeCheckSubscription = null
        lastCheckedBlackoutRange = null
    }

    // simple error logger that logs the exception and reports it to Crashlytics...
    private object RangeCheckErrorLogger : Action1<Throwable> {
        /**
         * Failures only log. The listener is not called, and the record keeps the false set before
         * the check.
         */
        override fun call(t: Throwable) {
            AppLogger.getLog().e(TAG, "Range check failed! Exception: $t")
            Crashlytics.logException(t)
        }
    }

    override fun toString() = "BlackoutRangeChecker(Channel=${channel.name}, LatestRangeChecked=" +
            "(Program:${lastCheckedBlackoutRange?.first?.let { describeProgram(it) } }," +
            "Value:${lastCheckedBlackoutRange?.second}))"

    /**
     * An interface used to Receive information about when the current program for the requested channel
     * transitions to/from a blacked-out state.
     */
    interface Listener {

        @WorkerThread
        fun onProgramBlackoutChanged(blackedOut: Boolean)
    }
}
