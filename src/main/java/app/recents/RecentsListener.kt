package app.recents

/**
 * Implementers receive recents and search keyword results through these callbacks.
 */
interface RecentsListener {

    /**
     * Callback method after getting the recents events.
     */

    fun onRecentResponseSuccess(recentsEvents: List<RecentsEntry>)

    /**
     * Callback method after getting successful response from searched keywords db.
     */
    fun onSearchKeywordQuerySuccess(keywordList: MutableList<String>)

    /**
     * Callback method after clearing searched keywords
     */
    fun onSearchKeywordCleared(cleared: Boolean)
}
