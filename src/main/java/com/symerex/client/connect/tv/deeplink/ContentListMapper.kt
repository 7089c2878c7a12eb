/*
 * Turns a content page into an observable that emits the page's item list once, or completes
 * without emitting when the page has no items.
 */
package com.symerex.client.connect.tv.deeplink

import com.symerex.client.connect.core.datasources.ContentData
import app.query.ContentPage
import rx.Observable
import rx.functions.Func1

object ContentListMapper : Func1<ContentPage, Observable<out List<ContentData>>> {
    override fun call(contentPage: ContentPage): Observable<out List<ContentData>> {
        return if (contentPage.items.isEmpty()) Observable.empty() else Observable.just(contentPage.items)
    }
}
