package com.symerex.client.connect.mobile.home.subnav

import app.subnavigation.SubNavigationPageModel
import app.ui.movies.MovieCellAdapter
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.mobile.BaseContentFragment

/**
 * The grid of a sub-navigation page (a home action button): the items of the page model's data
 * source, with its request.
 */
class SubNavigationChildFragment(private val pageModel: SubNavigationPageModel) : BaseContentFragment() {

    private val pageQuery = pageModel.dataSourceContainer

    override fun createDataSource(): ContentDataSource<*>? = pageQuery?.dataSource

    override fun createListAdapter() = MovieCellAdapter(activity, contentItems)

    override fun updateSearchRequest(): Any? = pageQuery?.requestData

    override fun getScreenName(): String = pageModel.screenName

    override fun getTAG(): String = "SubNavigationChildFragment"
}
