package app.datasource

/**
 * Manages refids, grouping them by recording, program, vod and channel
 */
class RefIdsByType {

    val channelIds = ArrayList<String>()
    val recordingIds = ArrayList<String>()
    val programIds = ArrayList<String>()
    val vodIds = ArrayList<String>()

    /**
     * Adds a refid to the appropriate list, based on its ref_type
     */
    fun addIdForType(refId: String, refType: String) {
        // Matching ignores case. Any other ref_type is dropped, so its id lands in no list.
        if (refType.equals("recording", ignoreCase = true)) {
            recordingIds.add(refId)
        } else if (refType.equals("vod", ignoreCase = true)) {
            vodIds.add(refId)
        } else if (refType.equals("program", ignoreCase = true)) {
            programIds.add(refId)
        } else if (refType.equals("channel", ignoreCase = true)) {
            channelIds.add(refId)
        }
    }

    /**
     * Each has* check only tests whether its list received at least one id.
     */
    fun hasChannels(): Boolean {
        return channelIds.isNotEmpty()
    }

    fun hasPrograms(): Boolean {
        return programIds.isNotEmpty()
    }

    fun hasRecordings(): Boolean {
        return recordingIds.isNotEmpty()
    }

    fun hasVodIds(): Boolean {
        return vodIds.isNotEmpty()
    }
}
