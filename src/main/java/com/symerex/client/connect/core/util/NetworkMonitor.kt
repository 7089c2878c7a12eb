/*
 * Waits, with a time limit, until the network manager reports a disconnect. awaitNetworkDisconnect
 * starts a delay job and a disconnect-waiting deferred, each on its own unconfined scope, and
 * selects whichever finishes first. Its finally block then cancels both. The disconnect wait
 * registers a listener, then suspends on a locked mutex that the listener unlocks.
 */
package com.symerex.client.connect.core.util

import app.content.catalog.NetworkStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex

public final class NetworkMonitor (
    private val networkManager: NetworkManager
) {
    public enum class AwaitDisconnectResult {
        NETWORK_DISCONNECTED,
        TIMEOUT
    }

    // Completes once the network manager reports a disconnect, or at once if no network is available.
    private fun networkDisconnectAsync(): Deferred<Unit> {
        val unconfinedCoroutineScope = CoroutineScope(Dispatchers.Unconfined)
        return unconfinedCoroutineScope.async {
            // Created already locked, so the lock call below suspends until the listener unlocks
            // it.
            val mutex = Mutex(true)
            val listener = object : NetworkStateListener() {
                override fun onNetworkDisconnected() {
                    networkManager.removeListener(this)
                    mutex.unlock()
                }
            }
            // The listener is added before the availability check, so a disconnect between the two
            // still unlocks the mutex.
            networkManager.addListener(listener)
            try {
                if (networkManager.isNetworkAvailable) {
                    mutex.lock()
                }
            } finally {
                networkManager.removeListener(listener)
            }
        }
    }

    public suspend fun awaitNetworkDisconnect(seconds: Long): AwaitDisconnectResult {
        val timeOutJob = delayJob(seconds)
        val networkDisconnectJob = networkDisconnectAsync()
        return try {
            select<AwaitDisconnectResult> {
                timeOutJob.onJoin{AwaitDisconnectResult.TIMEOUT}
                networkDisconnectJob.onAwait{AwaitDisconnectResult.NETWORK_DISCONNECTED}
            }
        } finally {
            // Cancelling the losing branch runs its finally block, which unregisters the listener.
            timeOutJob.cancel()
            networkDisconnectJob.cancel()
        }
    }

    private fun delayJob(seconds: Long):Job {
        val unconfinedCoroutineScope = CoroutineScope(Dispatchers.Unconfined)
        return unconfinedCoroutineScope.launch {
            // Seconds become milliseconds; for example, 5 gives a 5000 ms delay.
            delay(seconds * 1000)
        }
    }
}
