/*
 * Base for loaders that stream content through loadData and keep public mutable lists of
 * subscribed and unsubscribed shared-reference assets. isEmpty requires StringUtils to report both
 * lists empty.
 */
package app.content.model

import com.symerex.client.connect.core.datasources.ContentData
import app.util.StringUtils
import rx.Observable

abstract class SharedRefAssetsLoader {
    val subscribedSharedRefAssets: MutableList<ContentData> = ArrayList()
    val unSubscribedSharedRefAssets: MutableList<ContentData> = ArrayList()

    abstract fun loadData(): Observable<ContentData>

    val isEmpty: Boolean
        get() = StringUtils.isEmpty(subscribedSharedRefAssets) && StringUtils.isEmpty(unSubscribedSharedRefAssets)
}
