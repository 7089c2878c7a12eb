/*
 * Keeps one MQTT connection to an AWS IoT endpoint and passes messages from a single
 * "<id>/command-voice" topic to the registered EventListener. subscribe calls connect on first
 * use, and the connect callback stores each status; once the status is Connected, the callback
 * calls subscribe again, which then registers the topic. unsubscribe starts a one-second RxJava
 * poll that waits for Connected, then drops the topic and disconnects. The poll gives up after the
 * tick counter reaches MAX_TIMER_DURATION. currentTopic, clientStatus, manager and
 * timerSubscription are shared across MQTT callbacks and the timer thread.
 */
package com.symerex.client.connect.core.pusher

import android.content.Context
import android.util.Log
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback
import com.amazonaws.mobileconnectors.iot.AWSIotMqttLastWillAndTestament
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.iot.AWSIotClient
import com.symerex.client.connect.core.R
import app.iot.status.EventListener
import app.iot.status.EventSubscriber
import app.logging.AppLogger
import com.symerex.client.util.isValid
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.TimeUnit

class AwsIotManager(private val context: Context) : EventSubscriber {

    private var currentTopic = ""

    /**
     * Generated once per instance on first use, so a manager rebuilt after disconnect reuses the
     * same MQTT client id.
     */
    private val clientIdLazy = lazy { UUID.randomUUID().toString() }

    private val clientId: String
        get() = clientIdLazy.value
    private var clientKeyStore: KeyStore? = null
    /**
     * Starts as ConnectionLost, so the first subscribe always goes through connect. After that it
     * mirrors the last status reported to the connect callback.
     */
    private var clientStatus: AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus =
            AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost

    private var manager: AWSIotMqttManager? = null

    private val region = Regions.US_EAST_1
    private var alexaEventHandler: EventListener? = null
    /**
     * Active while a delayed unsubscribe is polling. The connect callback checks it so that a
     * reconnect does not re-register a topic that is being dropped.
     */
    private var timerSubscription: Subscription? = null

    private fun registerTopic(topic: String) {
        try {
            // Set before subscribing because the message callback filters against it. Reset to
            // empty if subscribeToTopic throws.
            currentTopic = topic
            Log.d(TAG, "subscribed topic: $currentTopic")
            manager?.subscribeToTopic("$currentTopic/command-voice", AWSIotMqttQos.QOS0,
                    object : AWSIotMqttNewMessageCallback {
                        override fun onMessageArrived(topic: String, data: ByteArray) {

                            // The check reads currentTopic when a message arrives. If currentTopic
                            // is "b", a message still arriving on "a/command-voice" while
                            // connected unsubscribes "a/command-voice" instead of being delivered.
                            if (topic != "$currentTopic/command-voice"
                                        && clientStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected) {
                                // message from a topic other than the current one: unsubscribe from it
                                AppLogger.getLog().d(TAG, "Topic $topic is unsubscribed..")
                                manager?.unsubscribeTopic(topic)
                                return
                            }
                            try {
                                val message = String(data, StandardCharsets.UTF_8)
                                Log.d(TAG, "onMessageArrived - topic: $topic")
                                Log.d(TAG, "onMessageArrived - Message: $message")
                                onEvent(topic, message)
                            } catch (e: UnsupportedEncodingException) {
                                Log.e(TAG, "Message encoding error.", e)
                            }

                        }
                    })
        } catch (e: Exception) {
            currentTopic = ""
            Log.e(TAG, "Subscription error.", e)
        }

    }

    /**
     * An empty topic skips only the unsubscribe. The disconnect still runs and also clears the
     * event listener.
     */
    private fun unregisterTopic(topic: String) {
        if (topic.isNotEmpty()) {
            AppLogger.getLog().d(TAG, "Topic $topic is unsubscribed..")
            manager?.unsubscribeTopic("$topic/command-voice")
        } else {
            AppLogger.getLog().d(TAG, "Failed to unsubscribe for topic $topic")
        }
        disconnect()
    }

    private fun initManager() {
        val customerSpecificEndpoint = context.getString(R.string.aws_iot_endpoint)

        manager = AWSIotMqttManager(clientId, customerSpecificEndpoint)

        manager?.keepAlive = ALIVE_TIME_IN_SEC

        // The broker publishes this message if the client drops without a clean disconnect.
        val lwt = AWSIotMqttLastWillAndTestament("my/lwt/topic",
                "Android client lost connection", AWSIotMqttQos.QOS0)
        manager?.setMqttLastWillAndTestament(lwt)

        val iotClient = AWSIotClient(AWSMobileClient.getInstance())
        iotClient.setRegion(Region.getRegion(region))
    }

    override fun subscribe(id: String, eventHandler: EventListener) {
        alexaEventHandler = eventHandler
        // Cancels a pending delayed unsubscribe, so a quick resubscribe is not undone by that
        // timer.
        timerSubscription?.unsubscribe()
        // With currentTopic "a" and id "b" while connected, "a/command-voice" is unsubscribed
        // before "b/command-voice" is registered. An empty id while connected does nothing.
        if (clientStatus != AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected) {
            connect(id, eventHandler)
        } else if (id.isNotEmpty() && (clientStatus == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected)) {
            if (currentTopic.isNotEmpty() && currentTopic != id) {
                manager?.unsubscribeTopic("$currentTopic/command-voice")
            }
            registerTopic(id)
        }
    }

    override fun unsubscribe(id: String, eventHandler: EventListener) {

        timerSubscription?.unsubscribe()
        // The first tick comes immediately, then one tick each second with values 0, 1, 2 and so
        // on. If the status is not Connected, polling stops at tick 10, about ten seconds in, and
        // the topic stays subscribed.
        timerSubscription = Observable
                .interval(INITIAL_TIMER_DELAY, TIMER_INTERVAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .subscribe({
                    when (clientStatus) {
                        AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected -> {
                            unregisterTopic(id)
                            timerSubscription?.unsubscribe()
                        }
                        else -> if (it == MAX_TIMER_DURATION) {
                            timerSubscription?.unsubscribe()
                        }
                    }

                }, UnsubscribeErrorHandler(id))
    }

    private fun onEvent(topic: String, message: String) {
        AppLogger.getLog()
                .v(TAG, "Message from $topic - received : $message")
        // Only messages that pass isValid reach the listener, always under the fixed event name
        // "command-voice".
        if (message.isValid()) {
            alexaEventHandler?.handleEvent("command-voice", message)
        }
    }

    private fun connect(id: String, eventHandler: EventListener) {

        // manager is null on first use and after disconnect, so each reconnect builds a fresh one.
        if (manager == null) {
            initManager()
        }

        // The keystore is loaded from the raw resource only once. If loading fails, it stays null,
        // loading is retried on the next connect, and this connect still proceeds with the null
        // keystore.
        if (clientKeyStore == null) {
            val keyStream = context.resources.openRawResource(R.raw.awsiot_identity)
            try {
                clientKeyStore = AWSIotKeystoreHelper.getIotKeystore(KEYSTORE_ALIAS, keyStream,
                        KEYSTORE_PASSWORD)
            } catch (e: Exception) {
                Log.e(TAG, "An error occurred retrieving cert/key from keystore.", e)
            }
        }

        try {
            AppLogger.getLog().d(TAG, "connect")
            manager?.connect(clientKeyStore, object : AWSIotMqttClientStatusCallback {
                override fun onStatusChanged(status: AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus,
                                             throwable: Throwable?) {
                    Log.d(TAG, "Status = $status")
                    clientStatus = status
                    // isUnsubscribed != false is true when there is no timer or the timer has
                    // already stopped, so only an active delayed unsubscribe blocks
                    // re-registration.
                    if (status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected
                            && timerSubscription?.isUnsubscribed != false) {
                        // Every Connected status, including reconnects, re-enters subscribe, which
                        // now takes the connected branch and registers the topic, unless a delayed
                        // unsubscribe is still pending.
                        subscribe(id, eventHandler)
                    }
                }

            })
        } catch (e: Exception) {
            Log.e(TAG, "Connection error.", e)

        }
    }

    private fun disconnect() {

        // Clearing manager here makes the next connect call initManager again.
        if (manager != null) {
            AppLogger.getLog().d(TAG, "disconnect")
            manager?.disconnect()
            manager = null
        }
        alexaEventHandler = null

    }

    companion object {
        const val TAG = "AwsIotManager"

        const val KEYSTORE_PASSWORD = "<keystore-password>"

        const val KEYSTORE_ALIAS = "awsiot-identity"

        const val TIMER_INTERVAL = 1L
        const val INITIAL_TIMER_DELAY = 0L
        /**
         * Compared against the interval's tick value, not against a retry count kept elsewhere.
         */
        const val MAX_TIMER_DURATION = 10L // Maximum number of retry

        const val ALIVE_TIME_IN_SEC = 10

    }
}
