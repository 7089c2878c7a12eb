/*
 * Stores each profile's playback recents and search keywords in two ObjectBox boxes, and turns
 * stored RecentsData rows back into RecentsEntry objects. A write first removes any row with the
 * same profile and ref_id, so writes made through insertRecentsEvent leave one row per item. The
 * batch inserts wrap those single writes in one transaction. Most reads build a fresh query on
 * each call, while lookup by ref_id reuses one prebuilt query. Search keywords get a new modified
 * time on each search and are trimmed to a maximum count.
 */
package personalization.recents

import com.symerex.client.personalization.objectbox.RecentsData
import com.symerex.client.personalization.objectbox.RecentsData_
import com.symerex.client.personalization.objectbox.SearchRecentsData
import com.symerex.client.personalization.objectbox.SearchRecentsData_
import com.symerex.client.rest.data.RecentsListItem

import app.recents.RecentsEntry
import app.util.StringUtils

import io.objectbox.BoxStore
import io.objectbox.exception.DbMaxReadersExceededException
import io.objectbox.query.QueryFilter

import org.slf4j.LoggerFactory

class BoxDataSources(private val boxStore: BoxStore) : RecentsDataSources {

    private val logger = LoggerFactory.getLogger(BoxDataSources::class.java)

    private val recentsBox = boxStore.boxFor(RecentsData::class.java)

    private val searchRecentsBox = boxStore.boxFor(SearchRecentsData::class.java)

    /**
     * Built once with empty placeholders for profile_id and ref_id; getRecentsEventByRefId puts
     * the real values in with setParameter before each run.
     */
    private val searchByIdQuery = recentsBox.query().equal(RecentsData_.profile_id, "")
            .equal(RecentsData_.ref_id, "").build()


    /**
     * Insert an recents entry list is a single transaction
     */
    override fun insertRecentsToDB(profileId: String, recents: List<RecentsEntry>) {
        // runInTx makes the whole loop one transaction, so a failure part way through leaves none
        // of the list written; each insertRecentsEvent call runs inside it.
        boxStore.runInTx {
            for (recentsEvent in recents) {
                insertRecentsEvent(profileId, recentsEvent)
            }
        }
    }

    /**
     * Save an recents entry, make symmetric insert operation.
     * 1. Remove existing ones with that entry
     * 2. Insert recents back
     */
    override fun insertRecentsEvent(profileId: String, recentsEvent: RecentsEntry) {
        val data = recentsEvent.data

        // Deleting any earlier row for this profile and ref_id first means a newer stream position
        // replaces the old row instead of adding a duplicate.
        recentsBox.query().equal(RecentsData_.profile_id, profileId)
                .equal(RecentsData_.ref_id, data.ref_id).build().remove()

        // Id 0 tells ObjectBox to assign a new id on put, so a rewritten item gets a fresh id each
        // time.
        val recentsData = RecentsData(0, data.ref_id, data.ref_type, data.duration,
                data.current_stream_position, data.creation_time, recentsEvent.isServerConfirmed,
                data.completed, data.category, data.em_format, data.percent_completed, profileId)

        recentsBox.put(recentsData)

    }

    override fun removeRecentItem(profileId: String, refId: String) {

        val query = recentsBox.query()
        // The builder methods change the builder in place, so these conditions apply without
        // reassigning query.
        query.equal(RecentsData_.profile_id, profileId).equal(RecentsData_.ref_id, refId)
        val item = query.build().find()

        // Removes every matching row; an empty result removes nothing.
        recentsBox.remove(item)
    }

    override fun destroyAllData() {
        // Clears both boxes for every profile, not just one.
        searchRecentsBox.removeAll()
        recentsBox.removeAll()

    }

    /**
     * Insert the recents list items in a single transaction
     */
    override fun insertRecentsEvent(profileId: String, recents: List<RecentsListItem>) {
        // Each RecentsListItem is wrapped in a RecentsEntry and goes through the same
        // remove-then-put path, all inside one transaction.
        boxStore.runInTx({
            for (recentsEvent in recents) {
                insertRecentsEvent(profileId, RecentsEntry(recentsEvent))
            }
        })
    }

    /**
     * Get RecentsEvents for a given profile
     */
    override fun getAllRecentsDataByProfileId(profileID: String): List<RecentsData> {
        val query = recentsBox.query()
        query.equal(RecentsData_.profile_id, profileID)
        // Newest first by created_time.
        query.orderDesc(RecentsData_.created_time)

        return query.build().find()
    }

    /**
     * Get all the recents events for a category
     * @param profileID profile id which is active
     * @param category category of the recents event.
     * @return List of recents event.
     */
    override fun getAllRecentsEventsByCategory(
        profileID: String, category: String,
        completed: Boolean
    )
            : List<RecentsEntry> {
        val recentsEvents = mutableListOf<RecentsEntry>()
        val query = recentsBox.query()
            .equal(RecentsData_.profile_id, profileID)
            .contains(RecentsData_.category, category)
            .equal(RecentsData_.completed, completed)
        val build = query.build()
        val data = build.find()
        for (event in data) {
            recentsEvents.add(toEvent(event))
        }

        return recentsEvents
    }


    override fun getRecentsEventByRefId(profileID: String, refId: String): RecentsEntry? {
        return try {
            // setParameter rewrites the shared query's placeholders, then findFirst returns the
            // first match or null.
            val data = searchByIdQuery.setParameter(RecentsData_.profile_id, profileID)
                    .setParameter(RecentsData_.ref_id, refId).findFirst()
            if (data != null) {
                toEvent(data)
            } else null
        } catch (e: DbMaxReadersExceededException) {
            logger.debug("searchByIdQuery failed : ${e.message}:${boxStore.diagnose()}")
            null
        }

    }

    /**
     * Get all recents events
     * @return List[RecentsEvents]
     */
    override fun getAllRecentsEventsByProfileId(profileID: String): List<RecentsEntry> {
        val recentsEvents = mutableListOf<RecentsEntry>()

        // Reuses the newest-first query, so the converted list keeps that order.
        getAllRecentsDataByProfileId(profileID).forEach {
            recentsEvents.add(toEvent(it))
        }

        return recentsEvents
    }

    /**
     * Get the recents events of a profile, newest first. When categories are given, an event is
     * kept if both its category and its ref_type are listed; otherwise only its ref_type must be
     * listed. The completed flag is matched when given.
     */
    override fun getAllRecentsEventsByCategoryAndRefType(
        csvRefTypes: String?, profileID: String, csvCategories: String?,
        completed: Boolean?
    )
            : List<RecentsEntry?> {
        // Every builder call below changes this one builder, so the ordering, profile, completed
        // and filter conditions all end up on the single query built further down.
        val orderedQuery = recentsBox.query().orderDesc(RecentsData_.created_time)
        val categories = StringUtils.csvToList(csvCategories)
        val refTypeList = StringUtils.csvToList(csvRefTypes)
        val profileQuery = orderedQuery.equal(RecentsData_.profile_id, profileID)
        // A null completed leaves the flag unconstrained.
        completed?.let {
            profileQuery.equal(RecentsData_.completed, it)
        }
        // Filter by category and ref type, or by ref type only
        if (StringUtils.isValid(categories)) {
            // Filters run in memory on the rows the query already matched. Example: categories [a,
            // b] with ref types [x] keep a row with category a and ref_type x, but drop one with
            // category a and ref_type y.
            profileQuery.filter(CategoryRefTypeFilter(categories, refTypeList))
        } else {
            // An empty ref type list keeps no rows here, since contains is then never true.
            profileQuery.filter(RefTypeFilter(refTypeList))
        }

        // Find the data using the query
        val recentsEvents = mutableListOf<RecentsEntry?>()
        val results = profileQuery.build().find()
        for (data in results) {
            recentsEvents.add(toEvent(data))
        }
        return recentsEvents
    }

    override fun removeRecentsList(recentsDataList: List<RecentsData>) {
        recentsBox.remove(recentsDataList)
    }

    override fun insertSearchKeywordAndMaintainCount(
        profileId: String, keyword: String,
        recentMaxCount: Long
    ) {

        // Finds this keyword if it is already saved for this profile.
        val find = searchRecentsBox.query().equal(
            SearchRecentsData_.keyword,
            keyword
        ).equal(SearchRecentsData_.profile_id, profileId).build().find()


        //insert the searched keyword, or refresh the modified time of an existing one.
        if (find.isEmpty()) {
            val data = SearchRecentsData()
            data.modified_time = System.currentTimeMillis()
            data.keyword = keyword
            data.profile_id = profileId
            searchRecentsBox.put(data)
        } else {
            // Only the first match gets a new time, but every match is written back.
            find[0].modified_time = System.currentTimeMillis()
            searchRecentsBox.put(find)

        }

        //if search keyword count exceeds recentMaxCount we need to remove least recently queried keywords.
        if (searchRecentsBox.count() > recentMaxCount) {
            val mostRecent = searchRecentsBox.query()
                .orderDesc(SearchRecentsData_.modified_time).build()
                .find(0, recentMaxCount)

            //remove all the existing search keywords
            searchRecentsBox.removeAll()

            //insert only the most recent search keywords
            searchRecentsBox.put(mostRecent)


        }


    }

    override fun getSearchedKeywords(profileId: String): MutableList<String?> {

        val searchedKeywords = mutableListOf<String?>()

        // Newest modified time first, so the list starts with the last keyword searched.
        val find = searchRecentsBox
            .query()
            .equal(SearchRecentsData_.profile_id, profileId).orderDesc(SearchRecentsData_.modified_time).build()
            .find()
        for (data in find) {
            searchedKeywords.add(data.keyword)
        }

        return searchedKeywords

    }

    override fun clearSearchedKeywords(profileId: String) {

        // Deletes only this profile's keywords.
        searchRecentsBox
            .query()
            .equal(SearchRecentsData_.profile_id, profileId)
            .build()
            .remove()
    }

    companion object {
        /**
         * Rebuilds a RecentsEntry from a stored row; the row's database id and profile_id are not
         * carried into the result.
         */
        internal fun toEvent(data: RecentsData): RecentsEntry {

            val recentsEvent = RecentsEntry(RecentsListItem().apply {
                ref_id = data.ref_id
                ref_type = data.ref_type
                current_stream_position = data.current_stream_position
                duration = data.duration
                creation_time = data.created_time
                completed = data.completed
                category = data.category
                em_format = data.em_format
                percent_completed = data.percent_completed
            })

            // server_confirmed is not one of the item fields copied above, so it is set again
            // through onServerConfirmed.
            if (data.server_confirmed) {
                recentsEvent.onServerConfirmed()
            }

            return recentsEvent
        }
    }

    /**
     * Keeps a row only when its category and its ref_type both appear as exact entries in the
     * given lists.
     */
    internal class CategoryRefTypeFilter(
        private val categories: MutableList<String>,
        private val refTypes: MutableList<String>
    ) :
        QueryFilter<RecentsData> {

        override fun keep(t: RecentsData): Boolean {
            val refType = t.ref_type
            val category = t.category
            return categories.contains(category) && refTypes.contains(refType)
        }
    }


    /**
     * Keeps a row only when its ref_type appears as an exact entry in the given list.
     */
    internal class RefTypeFilter(private val refTypes: MutableList<String>) : QueryFilter<RecentsData> {

        override fun keep(t: RecentsData): Boolean {
            val refType = t.ref_type
            return refTypes.contains(refType)
        }
    }
}
