package app.iot.status

/**
 * Registers listeners for events of topics.
 */
interface EventSubscriber {

    /**
     * Registers an [EventListener] to receive notifications about events for a specific
     * topic.
     *
     * @param topic The topic to subscribe to.
     * @param listener The listener object to notify.
     */
    fun subscribe(topic: String, listener: EventListener)

    /**
     * Unregister an [EventListener] from notifications.
     *
     * @param topic The topic to unsubscribe for.
     * @param listener The listener object to unregister.
     */
    fun unsubscribe(topic: String, listener: EventListener)

}
