/*
 * Makes sure the network is connected before startup continues. execute completes at once when the
 * network is available and reports an error straight away in airplane mode. Otherwise it polls
 * once per second through an Rx interval kept in subscription. When the tick counter reaches
 * NETWORK_ERROR_DELAY_SEC, polling stops and a network alert is shown whose action reports a task
 * error. A NetworkManager listener then completes the task on the next connection.
 */
package app.sequencer.tasks

import android.content.Context
import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.util.NetworkUtil
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class NetworkCheckTask(context: Context, private val networkManager: NetworkManager) : CoreTask(context) {
    private val TAG: String = NetworkCheckTask::class.java.simpleName
    var subscription: Subscription? = null

    /**
     * Register to the network manager to listen for a network change.  When there is,
     * stop waiting and continue
     */
    private fun registerNetworkListener() {
        NetworkManager.getInstance().addListener(object : NetworkManager.NetworkListener {
            override fun onNetworkConnected(networkInfo: NetworkUtil.NetworkInfo?) {
                subscription?.unsubscribe()
                // The listener removes itself so a later connection cannot complete the task a
                // second time.
                NetworkManager.getInstance().removeListener(this)
                taskComplete()
            }

            override fun onNetworkDisconnected() {}
        })
    }

    /**
     * Polls every second until the network is available; after NETWORK_ERROR_DELAY_SEC ticks
     * shows the network alert and waits for a network change.
     */
    private fun waitForNetwork() {
        AppLogger.getLog().i(TAG, "Waiting on Network...")
        //rx subscriptions
        subscription?.unsubscribe()
        subscription = Observable.interval(1L, TimeUnit.SECONDS)
            .subscribe(object : Action1<Long> {
                override fun call(counter: Long?) {
                    AppLogger.getLog().e(TAG, "Failed to acquire network.")
                    if (networkManager.isNetworkAvailable) {
                        subscription?.unsubscribe()
                        taskComplete()
                    } else if (counter == NetworkConstants.NETWORK_ERROR_DELAY_SEC) {
                        subscription?.unsubscribe()
                        NetworkManager.showNetworkAlert(Runnable {
                            taskError(Exception("Failed to acquire network."))
                        })
                        registerNetworkListener()
                    }
                }
            })
    }

    override fun execute() {
        if (networkManager.isNetworkAvailable) {
            taskComplete()
            return
        }
        if (networkManager.isAirplaneModeOn()) {
            networkManager.showAirplaneModeError(context)
            taskError(Exception("airplane mode taskError"))
        } else {
            waitForNetwork()
        }
    }

    override fun isCompleted(): Boolean {
        if (networkManager.isNetworkAvailable) {
            // Logs the network status as a side effect each time the check finds the network
            // available.
            networkManager.logNetworkStatus(context)
            return true
        } else {
            return false
        }
    }

}
