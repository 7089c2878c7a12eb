/*
 * Holds a content's episodes split into playable and upcoming lists, and counts as empty only when
 * both lists are empty.
 */
package app.content.model

import com.symerex.client.connect.core.datasources.ContentData

class EpisodeGroups @JvmOverloads constructor(val playableEpisodes: List<ContentData>,
                    val upcomingEpisodes: List<ContentData> = mutableListOf()
){

    fun isEmpty(): Boolean {
        return (playableEpisodes.isEmpty() && upcomingEpisodes.isEmpty())
    }
}
