package app.iot.status

/**
 * Implementations must accept a null topic or null data.
 */
interface EventListener {
    /**
     * Called when new data is received, including the topic and data.
     * @param topic The topic that sent this data
     * @param data The data content that was received
     */
    fun handleEvent(topic: String?, data: String?)
}
