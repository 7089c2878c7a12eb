/*
 * Acquires and releases a fixed list of stream sessions on one shared worker queue, and keeps each
 * acquired session alive with a self-rescheduling heartbeat. The companion builds a manager and
 * immediately submits its acquire task. That task acquires sessions in list order, rolls back
 * earlier ones if one fails, and starts each session's heartbeat. Pausing schedules a delayed
 * release, and resuming either cancels that release or queues a fresh acquire. acquireCount is the
 * shared state that makes repeated acquires and releases harmless, and a failed heartbeat releases
 * everything and reports the error to the callback.
 */
package com.symerex.client.connect.core.media.streammanager

import app.logging.log
import com.symerex.client.connect.core.media.PlayableParams
import stream.session.SessionListener as AcquireCallback
import stream.session.StreamSession
import stream.session.with
import com.symerex.client.workerqueue.WorkerQueue
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Class that handles acquiring & releasing of stream sessions given a list of stream sessions, as well as
 * providing an automatic heartbeat.
 */
class StreamSessionManager private constructor(streamSessionsList: List<StreamSession>, private val params: PlayableParams,
        private val callback: AcquireCallback)
{

    companion object {

        /**
         * Mutable so the getter below can swap in a new queue. Tasks keep whichever queue was
         * current when they were created.
         */
        private var _workerQueue = createQueue()

        private fun createQueue() = WorkerQueue("StreamSessionManager Worker Thread")

        /**
         * WorkerQueue responsible for tasks StreamSessionManager.  Uses a singleton
         * to ensure that tasks share the same thread; a new queue is created if the current one was shut down.
         * @see createQueue
         */
        val workerQueue: WorkerQueue
            get() {
                if (_workerQueue.isShutdown) {
                    _workerQueue = createQueue()
                }
                return _workerQueue
            }

        /**
         * Enqueue a stream session acquire task on a worker thread.
         *
         * @param streamSessions List of StreamSession's to acquire
         * @param params media load parameters
         * @param callback listener for session acquire
         */
        @JvmStatic
        fun enqueueSessionAcquire(params: PlayableParams, streamSessions: List<StreamSession>,
                callback: AcquireCallback): StreamSessionManager
        {
            val manager = StreamSessionManager(streamSessions, params, callback)
            // Every acquire result, success or failure, is handed to the listener through with.
            manager.enqueueSessionsAcquireTask { status -> callback.with(status) }
            return manager
        }
    }

    /**
     * Goes from 0 to 1 only in the acquire task and back only in a release task, so it stays 0 or
     * 1. It is read and changed on the worker thread.
     */
    private var acquireCount = 0

    /**
     * Each session gets one heartbeat task for the manager's lifetime, which is cancelled and
     * rescheduled rather than recreated.
     */
    private val streamSessions = streamSessionsList.map { StreamSessionInfo(it, createHeartbeatTask(it)) }

    data class StreamSessionInfo constructor(val session: StreamSession, val heartbeatTask: WorkerQueue.WorkerTask<Unit>)

    /**
     * Created once, so releaseSessions can try to cancel the exact acquire that was submitted.
     */
    private val acquireSessionTask = createAcquireSessionTask()

    /**
     * Reads the media time when the release actually runs, not when the pause happened.
     */
    private val releaseDuringPauseTask = createReleaseSessionsTask { callback.getCurrentMediaTime() }

    @Synchronized
    private fun enqueueSessionsAcquireTask(onAcquireTaskCompleted: (StreamSession.Status) -> Unit)
    {
        log.d("StreamSessionManager", "Enqueue acquire sessions task ($acquireCount)")

        acquireSessionTask.submitToQueue({ status: StreamSession.Status ->
            onAcquireTaskCompleted(status)
        })
    }

    @Synchronized
    fun onStreamPaused()
    {
        log.d("StreamSessionManager", "stream pause notified to stream session manager")
        startReleaseDuringPauseTimer()
    }

    @Synchronized
    fun onStreamResuming()
    {
        log.d("StreamSessionManager", "stream resuming notified to stream session manager")
        // If the delayed release could not be cancelled, the sessions may already be gone, so an
        // acquire is queued. It does nothing if acquireCount shows they are still held, and only
        // failures are reported on resume.
        if (!releaseDuringPauseTask.tryToCancel()) {
            enqueueSessionsAcquireTask { status ->
                if (!status.isSuccess) {
                    callback.with(status)
                }
            }
        }
    }

    private val streamSessionsAreAcquired: Boolean
        get() = acquireCount > 0

    private fun startReleaseDuringPauseTimer()
    {
        // Repeated pauses do not push the deadline back, so the timeout counts from the first
        // pause.
        if (!releaseDuringPauseTask.isUnderwayOrScheduled) {
            releaseDuringPauseTask.scheduleOnQueue(params.pausedStateSessionTimeoutSecs.toLong(), TimeUnit.SECONDS)
        }
    }

    /**
     * Release this stream part acquisition.
     * @param completionCallback An invoked callback after the release has been completed.
     */
    @Synchronized
    @JvmOverloads
    fun releaseSessions(completionCallback: (() -> Unit)? = null)
    {
        log.v("StreamSessionManager", "request to release sessions")
        // A pending pause release is dropped because an explicit release follows or the acquire
        // never ran.
        releaseDuringPauseTask.tryToCancel()
        // Only release if the pending acquire task could not be cancelled anymore.
        if (!acquireSessionTask.tryToCancel()) {
            // The media time is captured now, at the request. completionCallback is invoked only
            // on this path.
            enqueueReleaseSessionsTask(callback.getCurrentMediaTime(), completionCallback)
        }
    }

    // Begin acquiring sessions, doing basic setup on success.
    private fun createAcquireSessionTask(): WorkerQueue.WorkerTask<StreamSession.Status>
    {
        return workerQueue.createTask { ->

            fun releaseSessionsUpTo(sessionInfo: StreamSessionInfo)
            {
                log.v("StreamSessionManager", "releasing previously acquired sessions")
                val mediaPlaybackTimeMs = callback.getCurrentMediaTime()
                // Identity comparison stops before the failing session, so only sessions acquired
                // earlier are released. For sessions A, B, C where B fails, only A is released,
                // synchronously and in list order.
                streamSessions
                    .takeWhile { it !== sessionInfo }
                    .forEach { createReleaseSingleSessionTask(it, mediaPlaybackTimeMs).runSync() }
            }

            fun acquireEachSession(): StreamSession.Status
            {
                log.d("StreamSessionManager", "Acquiring all sessions")
                for (sessionInfo in streamSessions) {
                    with(sessionInfo.session.acquire(params)) {

                        if (!isSuccess) {
                            releaseSessionsUpTo(sessionInfo)
                            return this
                        }
                        // The heartbeat starts as soon as each session succeeds, so a later
                        // rollback must also cancel it, which the release task does.
                        startHeartbeatTimer(sessionInfo.session, sessionInfo.heartbeatTask)
                    }
                }
                return StreamSession.Status.successStatus()
            }

            var status = StreamSession.Status.successStatus()

            log.d("StreamSessionManager", "Running acquire sessions task ($acquireCount)")

            // Already holding the sessions means nothing is acquired and success is returned.
            if (!streamSessionsAreAcquired) {
                with(acquireEachSession()) {
                    if (isSuccess) {
                        acquireCount++
                    }
                    status = this
                }
            }

            log.d("StreamSessionManager", "Finished acquire sessions task ($acquireCount)")
            return@createTask status
        }
    }

    private fun enqueueReleaseSessionsTask(mediaTimeAtRelease: Long, completionCallback: (() -> Unit)?)
    {
        log.d("StreamSessionManager", "Enqueue release sessions task ($acquireCount)")
        createReleaseSessionsTask { mediaTimeAtRelease }
            .submitToQueue({ _: Unit -> completionCallback?.invoke() })
    }

    private fun createReleaseSessionsTask(getMediaTime: () -> Long): WorkerQueue.WorkerTask<Unit>
    {
        return workerQueue.createTask { ->
            log.d("StreamSessionManager", "Running release sessions task ($acquireCount)")

            if (streamSessionsAreAcquired) {
                log.v("StreamSessionManager", "releasing all sessions")
                // getMediaTime is called once per session, so the pause-release variant may pass
                // slightly different times to each session.
                streamSessions.forEach { createReleaseSingleSessionTask(it, getMediaTime()).runSync() }
                // Paired with the increment in the acquire task, so a second release finds nothing
                // to do.
                acquireCount--
            }

            log.d("StreamSessionManager", "Finished release sessions task ($acquireCount)")
        }
    }

    private fun createReleaseSingleSessionTask(streamSessionInfo: StreamSessionInfo, mediaTimeAtRelease: Long):
            WorkerQueue.WorkerTask<Unit>
    {
        return workerQueue.createTask { ->
            log.v("StreamSessionManager", "releaseSession")
            streamSessionInfo.session.run { release(params, mediaTimeAtRelease) }
            // Cancelled after release so a stale heartbeat does not fire for a released session.
            cancelHeartbeatTimer(streamSessionInfo)
        }
    }

    // Start the heartbeat timer given a session and its heartbeatTask.
    private fun startHeartbeatTimer(session: StreamSession, task: WorkerQueue.WorkerTask<Unit>)
    {
        // Clears any earlier schedule so one session never has two pending heartbeats.
        task.tryToCancel()
        // Shift starting of heartbeat timer 1 second early
        val delay = max(1000, session.heartbeatIntervalMs - 1000)
        log.v("StreamSessionManager", "starting heartbeat timer (${delay} ms} for stream session $session")
        task.scheduleOnQueue(delay, TimeUnit.MILLISECONDS)
    }

    // Create a new stream session's heartbeat task
    private fun createHeartbeatTask(session: StreamSession): WorkerQueue.WorkerTask<Unit>
    {
        // thisTask lets the heartbeat reschedule itself after each success.
        return workerQueue.createTask { thisTask ->
            log.d("StreamSessionManager", "Heartbeat task start")
            val currentMediaTime = callback.getCurrentMediaTime()

            with(session.sendHeartbeat(params, currentMediaTime)) {
                if (isSuccess) {
                    log.v("StreamSessionManager", "successfully sent heartbeat, starting timer for next heartbeat")
                    startHeartbeatTimer(session, thisTask)
                }
                else if (error != null) {
                    log.e("StreamSessionManager", "Error sending heartbeat, releasing sessions: ${error.code}, ${error.message}")
                    // Runs inline on the worker thread, releasing every session with the time used
                    // for the heartbeat, before the error is reported.
                    createReleaseSessionsTask { currentMediaTime }.runSync()
                    callback.with(error)
                }
            }
            log.d("StreamSessionManager", "Heartbeat task end")
        }
    }

    // Cancel heartbeat timer
    private fun cancelHeartbeatTimer(streamSessionInfo: StreamSessionInfo)
    {
        log.v("StreamSessionManager", "cancelling heartbeat timer for session ${streamSessionInfo.session}")
        streamSessionInfo.heartbeatTask.tryToCancel()
    }

}
