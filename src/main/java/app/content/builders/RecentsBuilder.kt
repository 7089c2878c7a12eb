/*
 * Builds a RecentsEntry around a RecentsListItem that is created first; the setters write into
 * that item after the entry already holds it.
 */
package app.content.builders

import app.recents.RecentsEntry
import com.symerex.client.rest.data.RecentsListItem

class RecentsBuilder {
    private val recentsItem: RecentsListItem = RecentsListItem()
    private val recents: RecentsEntry = RecentsEntry(recentsItem)

    fun withRefId(refId: String) =
        apply {
            recentsItem.ref_id = refId
        }

    fun withCreationalTime(creationTime: Long) =
        apply {
            recentsItem.creation_time = creationTime
        }

    fun build(): RecentsEntry = recents
}
