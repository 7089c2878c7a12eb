/*
 * Implements all three RecentsListener callbacks as empty bodies, so a subclass overrides only the
 * callbacks it needs.
 */
package app.recents

open class RecentsListenerAdapter : RecentsListener {
    override fun onRecentResponseSuccess(recentsEvents: List<RecentsEntry>) {

    }

    override fun onSearchKeywordQuerySuccess(keywordList: MutableList<String>) {
    }

    override fun onSearchKeywordCleared(cleared: Boolean) {
    }
}
