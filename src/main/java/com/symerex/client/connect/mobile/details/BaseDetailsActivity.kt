package com.symerex.client.connect.mobile.details

import app.ui.details.DetailsBaseActivity

/**
 * A details screen whose content sits in a fragment: [DetailsBaseActivity] with its two steps
 * named, binding the views ([initViews]) and loading the content ([initData]), which runs when
 * the screen's content changes.
 */
abstract class BaseDetailsActivity : DetailsBaseActivity() {

    open fun initViews() {
        bindViews()
    }

    abstract fun initData()

    override fun loadContent() {
        initData()
    }
}
