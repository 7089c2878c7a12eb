/*
 * Wraps one LogoFreeScrollPresenter's mAdapter as a mutable property reference, letting holders
 * read and replace that adapter through get and set.
 */
package com.symerex.client.connect.mobile.modules.featured.presenters.home

import app.modules.featured.rows.LogoFreeScrollPresenter
import app.ui.module.PresenterAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LogoFreeScrollPresenterBind1(receiver: LogoFreeScrollPresenter<*>) : MutablePropertyReference0Impl(receiver, LogoFreeScrollPresenter::class.java, "mAdapter", "getMAdapter()Lcom/symerex/client/connect/mobile/modules/PresenterAdapter;", 0) {

    /**
     * Reads the field on each call, so a replacement made through set or elsewhere shows up at
     * once.
     */
    override fun get(): Any? {
        return (this.receiver as LogoFreeScrollPresenter<*>).mAdapter
    }

    /**
     * Null or any other non-PresenterAdapter value throws, as the property is not nullable.
     */
    override fun set(value: Any?) {
        (this.receiver as LogoFreeScrollPresenter<*>).mAdapter = value as PresenterAdapter
    }
}
