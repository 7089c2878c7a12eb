/*
 * Keeps recents and keywords in two in-memory lists that share one id counter. Every method is
 * synchronized on the instance, so a reader never sees a half-done replace or trim. Reads build
 * new filtered and sorted lists and turn rows into entries through BoxDataSources.toEvent. An
 * insert replaces any row with the same profile and ref id, and the keyword insert trims the whole
 * keyword list to a count.
 */
package personalization.recents

import com.symerex.client.personalization.objectbox.RecentsData
import com.symerex.client.personalization.objectbox.SearchRecentsData
import com.symerex.client.rest.data.RecentsListItem

import app.recents.RecentsEntry
import app.util.StringUtils

/**
 * Keeps the recents and searched keywords in memory, with the rules of BoxDataSources, where the
 * ObjectBox store cannot open: on a machine that has no ObjectBox native library (none is served
 * for Arm). Nothing outlives the process.
 */
class MemoryDataSources : RecentsDataSources {

    /**
     * One counter numbers both kinds of rows, so ids never repeat across them; removeRecentsList
     * matches rows on this id.
     */
    private var nextId = 1L
    private val recents = mutableListOf<RecentsData>()
    private val searchRecents = mutableListOf<SearchRecentsData>()

    @Synchronized
    override fun insertRecentsToDB(profileId: String, recents: List<RecentsEntry>) =
        recents.forEach { insertRecentsEvent(profileId, it) }

    /** As BoxDataSources: the profile's rows of that ref id are removed first, then the entry is added. */
    @Synchronized
    override fun insertRecentsEvent(profileId: String, recentsEvent: RecentsEntry) {
        val data = recentsEvent.data
        // Removing first keeps at most one row per profile and ref id, so a repeated entry
        // replaces its old position instead of adding a duplicate.
        recents.removeAll { it.profile_id == profileId && it.ref_id == data.ref_id }
        // The id is taken before the increment: the first row made gets 1, the next 2.
        recents.add(RecentsData(nextId++, data.ref_id, data.ref_type, data.duration,
                data.current_stream_position, data.creation_time, recentsEvent.isServerConfirmed,
                data.completed, data.category, data.em_format, data.percent_completed, profileId))
    }

    @Synchronized
    override fun insertRecentsEvent(profileId: String, recents: List<RecentsListItem>) =
        recents.forEach { insertRecentsEvent(profileId, RecentsEntry(it)) }

    @Synchronized
    override fun removeRecentItem(profileId: String, refId: String) {
        recents.removeAll { it.profile_id == profileId && it.ref_id == refId }
    }

    @Synchronized
    override fun destroyAllData() {
        searchRecents.clear()
        // Clears the data of every profile, not only one.
        recents.clear()
    }

    @Synchronized
    override fun getAllRecentsDataByProfileId(profileID: String): List<RecentsData> =
        recents.filter { it.profile_id == profileID }.sortedByDescending { it.created_time }

    @Synchronized
    override fun getAllRecentsEventsByCategory(profileID: String, category: String, completed: Boolean): List<RecentsEntry> =
        recents.filter {
            // Category is a case-insensitive substring match: "movie" matches a stored
            // "Movies,Series", and a row whose category is null never matches.
            it.profile_id == profileID && it.category?.contains(category, ignoreCase = true) == true && it.completed == completed
        }.map { BoxDataSources.toEvent(it) }

    @Synchronized
    override fun getRecentsEventByRefId(profileID: String, refId: String): RecentsEntry? =
        recents.firstOrNull { it.profile_id == profileID && it.ref_id == refId }?.let { BoxDataSources.toEvent(it) }

    @Synchronized
    override fun getAllRecentsEventsByProfileId(profileID: String): List<RecentsEntry> =
        getAllRecentsDataByProfileId(profileID).map { BoxDataSources.toEvent(it) }

    @Synchronized
    override fun getAllRecentsEventsByCategoryAndRefType(
        csvRefTypes: String?, profileID: String, csvCategories: String?, completed: Boolean?
    ): List<RecentsEntry?> {
        val categories = StringUtils.csvToList(csvCategories)
        val refTypes = StringUtils.csvToList(csvRefTypes)
        // The ref type must be listed, and the category only when the category list is valid; both
        // are exact matches, unlike getAllRecentsEventsByCategory. The result keeps the
        // newest-first order.
        return getAllRecentsDataByProfileId(profileID).filter {
            (completed == null || it.completed == completed) && refTypes.contains(it.ref_type) &&
                (!StringUtils.isValid(categories) || categories.contains(it.category))
        }.map { BoxDataSources.toEvent(it) }
    }

    @Synchronized
    override fun removeRecentsList(recentsDataList: List<RecentsData>) {
        val ids = recentsDataList.map { it.id }
        // Matched by id alone, whatever the profile.
        recents.removeAll { it.id in ids }
    }

    /** As BoxDataSources: a known keyword gets a new time; beyond recentMaxCount the least recently searched go. */
    @Synchronized
    override fun insertSearchKeywordAndMaintainCount(profileId: String, keyword: String, recentMaxCount: Long) {
        val known = searchRecents.firstOrNull { it.profile_id == profileId && it.keyword == keyword }
        if (known == null) {
            searchRecents.add(SearchRecentsData(nextId++, keyword, System.currentTimeMillis(), profileId))
        } else {
            // Refreshing the time instead of adding a row keeps one row per profile and keyword,
            // and moves the keyword to the front of getSearchedKeywords.
            known.modified_time = System.currentTimeMillis()
        }
        // The count covers every profile's keywords together, so one profile's searches can push
        // out another's.
        if (searchRecents.size > recentMaxCount) {
            val newest = searchRecents.sortedByDescending { it.modified_time }.take(recentMaxCount.toInt())
            searchRecents.retainAll(newest)
        }
    }

    @Synchronized
    override fun getSearchedKeywords(profileId: String): MutableList<String?> =
        searchRecents.filter { it.profile_id == profileId }.sortedByDescending { it.modified_time }
            .map<SearchRecentsData, String?> { it.keyword }.toMutableList()

    @Synchronized
    override fun clearSearchedKeywords(profileId: String) {
        searchRecents.removeAll { it.profile_id == profileId }
    }
}
