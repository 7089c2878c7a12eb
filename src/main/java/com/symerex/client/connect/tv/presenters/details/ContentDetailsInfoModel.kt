/*
 * Defines a leanback row that pairs a piece of content data with one of four detail kinds.
 */
package com.symerex.client.connect.tv.presenters.details

import androidx.leanback.widget.Row
import com.symerex.client.connect.core.datasources.ContentData

open class ContentDetailsInfoModel(val infoModelType:InfoModelType, val contentData: ContentData) : Row() {

    enum class InfoModelType {
        SERIES, EPISODE, MOVIE,SHARED_REF
    }
}
