/*
 * Base tile list whose identity fields are fixed at construction, plus mutable display settings
 * such as see-more title, visibility flags and the see-all intent.
 */
package app.tilelist.model

import android.content.Intent

import com.symerex.client.connect.core.datasources.ContentData

open class TileListBase(
        val name: String,
        val sectionId: String,
        val sourceQuery: String,
        var data: List<ContentData>?,
        val templateId: String
) {
    /**
     * seeMoreTitle starts as the name and id as the section id, and either can be reassigned
     * later.
     */
    var seeMoreTitle: String = name
    var id: String = sectionId
    var autoRotate = false
    var isSeeMoreVisible = false
    var isTitleVisible = false
    var seeAllIntent: Intent? = null
    var preferredNetwork: String? = null
    var isNetworkChildPage = false

    fun hasItems(): Boolean {
        // Returns false when data is null or empty.
        return data?.isNotEmpty() == true
    }

    override fun toString(): String {
        return "title = $name id = $sectionId"
    }
}
