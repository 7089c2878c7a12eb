/*
 * True only when the item's contentType equals ContentData.ContentType.MOVIE.
 */
package app.tv.presenters

import com.symerex.client.connect.core.datasources.ContentData

fun ContentData.isMovie(): Boolean {
    return ContentData.ContentType.MOVIE == contentType
}
