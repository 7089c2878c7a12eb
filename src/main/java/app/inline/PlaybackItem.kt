/*
 * Contract for a loadable item exposing content, a network name and inline playability.
 */
package app.inline

import com.symerex.client.connect.core.datasources.ContentData
import app.aggregator.sections.loadable.Loadable

interface PlaybackItem : Loadable {
    val hashCode: Int

    val content: ContentData?

    val network: String?

    val isInlinePlayable: Boolean
}
