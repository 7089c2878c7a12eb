/*
 * Declares a store scoped by profile id. Recents go in as app entries or as server list items and
 * come back as stored rows or as entries, filtered by category, ref type or ref id. Searched
 * keywords form a separate capped history.
 */
package personalization.recents

import com.symerex.client.personalization.objectbox.RecentsData
import com.symerex.client.rest.data.RecentsListItem

import app.recents.RecentsEntry

/**
 * The local store of recents and recently searched keywords that RecentsRepository reads and
 * writes: BoxDataSources in ObjectBox, or MemoryDataSources where ObjectBox has no native library.
 */
interface RecentsDataSources {
    fun insertRecentsToDB(profileId: String, recents: List<RecentsEntry>)
    fun insertRecentsEvent(profileId: String, recentsEvent: RecentsEntry)
    /**
     * Same name as the single-entry insert, but it takes server list items; MemoryDataSources
     * turns each one into a RecentsEntry first.
     */
    fun insertRecentsEvent(profileId: String, recents: List<RecentsListItem>)
    fun removeRecentItem(profileId: String, refId: String)
    fun destroyAllData()
    fun getAllRecentsDataByProfileId(profileID: String): List<RecentsData>
    fun getAllRecentsEventsByCategory(profileID: String, category: String, completed: Boolean): List<RecentsEntry>
    fun getRecentsEventByRefId(profileID: String, refId: String): RecentsEntry?
    fun getAllRecentsEventsByProfileId(profileID: String): List<RecentsEntry>
    /**
     * Both csv arguments may be null; a null completed accepts either state.
     */
    fun getAllRecentsEventsByCategoryAndRefType(
        csvRefTypes: String?, profileID: String, csvCategories: String?, completed: Boolean?
    ): List<RecentsEntry?>
    fun removeRecentsList(recentsDataList: List<RecentsData>)
    fun insertSearchKeywordAndMaintainCount(profileId: String, keyword: String, recentMaxCount: Long)
    fun getSearchedKeywords(profileId: String): MutableList<String?>
    fun clearSearchedKeywords(profileId: String)
}
