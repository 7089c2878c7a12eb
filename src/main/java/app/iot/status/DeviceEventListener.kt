package app.iot.status

/**
 * An [EventListener] that also handles device specific topic updates, such as when a device
 * has subscribed to the topic.
 */
interface DeviceEventListener : EventListener {

    /**
     * When a device subscribes to a topic
     *
     * @param topic The topic
     * @param data The data
     */
    fun deviceSubscribed(topic: String?, data: String?)

    /**
     * When authentication fails
     *
     * @param topic The topic
     * @param e The error
     */
    fun onAuthenticationFailure(topic: String?, e: Exception?)

    /**
     * When information about the devices is received
     *
     * @param topic The topic
     * @param data The data
     */
    fun onDevicesInformationReceived(topic: String?, data: String?)

    /**
     * When a device unsubscribes from the topic
     *
     * @param topic The topic
     * @param data The data
     */
    fun deviceUnsubscribed(topic: String?, data: String?)
}
