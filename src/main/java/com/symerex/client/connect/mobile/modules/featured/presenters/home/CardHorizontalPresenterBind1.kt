/*
 * Wraps one CardHorizontalPresenter's mAdapter as a mutable property reference, letting holders
 * read and replace that adapter through get and set.
 */
package com.symerex.client.connect.mobile.modules.featured.presenters.home

import app.modules.featured.rows.CardHorizontalPresenter
import app.ui.module.PresenterAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CardHorizontalPresenterBind1(receiver: CardHorizontalPresenter<*>) : MutablePropertyReference0Impl(receiver, CardHorizontalPresenter::class.java, "mAdapter", "getMAdapter()Lcom/symerex/client/connect/mobile/modules/PresenterAdapter;", 0) {

    override fun get(): Any? {
        return (this.receiver as CardHorizontalPresenter<*>).mAdapter
    }

    /**
     * Null is stored as given; any other value that is not a PresenterAdapter throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as CardHorizontalPresenter<*>).mAdapter = value as PresenterAdapter?
    }
}
