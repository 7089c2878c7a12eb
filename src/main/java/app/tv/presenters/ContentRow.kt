/*
 * A Leanback ListRow subtype with no added behaviour; each of its three constructors passes its
 * id, header and adapter straight to ListRow.
 */
package app.tv.presenters

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class ContentRow : ListRow {
    constructor(headerItem: HeaderItem?, adapter: ObjectAdapter?) : super(headerItem, adapter)

    constructor(id: Long, headerItem: HeaderItem?, adapter: ObjectAdapter?) : super(
        id,
        headerItem,
        adapter
    )

    constructor(adapter: ObjectAdapter?) : super(adapter)
}
