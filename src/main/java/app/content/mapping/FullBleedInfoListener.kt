/*
 * Callback receiving content and an info message, both nullable.
 */
package app.content.mapping

import com.symerex.client.connect.core.datasources.ContentData

interface FullBleedInfoListener {
    fun moduleFullBleedInfoAction(data: ContentData?, infoMessage: String?)
}
