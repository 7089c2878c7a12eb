/*
 * Sets up the shows screen: it builds a series data source whose result cap fills whole
 * poster-grid rows, and supplies the list adapter and layout. It also prepares each request by
 * applying filter settings and a cache rule to the search part of a fallback request. The
 * inherited base class calls these hooks. updateSearchRequest needs the data source to produce
 * FallbackRequestData that wraps a SearchRequest.
 */
package com.symerex.client.connect.mobile.shows;

import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.mobile.BaseContentFragment;
import com.symerex.client.rest.MobiRestConnector;
import com.windstream.tv.platform.R;

import app.datasource.DataSourceFactory;
import app.datasource.FallbackRequestData;
import app.content.catalog.FilterManager;
import app.ui.base.ContentListAdapter;
import app.shows.cells.ShowAdapter;

public class ShowsFragment extends BaseContentFragment
{
    // ----------------------------------------------------------------------
    // 获取当前ShowsFragment类的Tag标识
    // @returns: ShowsFragment的Tag
    // ----------------------------------------------------------------------
    @Override
    public String getTAG()
    {
        // This value is also the key passed to FilterManager in updateSearchRequest, so changing
        // it changes which filter settings are applied.
        return "ShowsFragment";
    }

    // ----------------------------------------------------------------------
    // 构造 DataSource 实例 即 创建数据源 并设置 最大结果数 即 最多返回过滤结果
    // @returns: Adapter for the DataSource
    // ----------------------------------------------------------------------
    @Override
    public ContentDataSource<?> createDataSource()
    {
        ContentDataSource dataSource = DataSourceFactory.createSource(ContentDataSource.Type.SERIES);

        // 设置 最大结果数 : 取 Poster_Grid 列数的整数倍
        int numResults = 100;
        // The column count must be positive, since the modulo below divides by it.
        int columnCount = getResources().getInteger(R.integer.poster_grid_column_count);

        // Rounds 100 down to a multiple of the column count so the last grid row is full. With 3
        // columns, 100 % 3 = 1, giving 99 results (33 rows); with 4 columns the cap stays 100.
        numResults -= (100 % columnCount);

        dataSource.setMaxResults(numResults);

        return dataSource;
    }

    // ----------------------------------------------------------------------
    // 获取电视剧海报列表的适配器
    //
    // @returns: ContentAdapter for the list of shows
    // ----------------------------------------------------------------------
    @Override
    public ContentListAdapter createListAdapter() {
        // The adapter wraps the inherited contentItems list, so it shows whatever the base class
        // puts there.
        return new ShowAdapter(getActivity(), contentItems);
    }

    // ----------------------------------------------------------------------
    // Get the layout resource identifier
    // 获取 电视剧fragment 布局
    // @returns: resource Id
    // ----------------------------------------------------------------------
    @Override
    public int getLayoutResId()
    {
        return R.layout.shows_fragment;
    }

    // ----------------------------------------------------------------------
    //
    // 以下是刷新相关  Refresh methods
    //
    // ----------------------------------------------------------------------

    @Override
    public void notifyUniversalFilterChanged()
    {
        // A filter change reloads through the inherited refreshData rather than patching the list
        // already shown.
        refreshData();
    }


    @Override
    public Object updateSearchRequest()
    {
        Object requestData = dataSource.createRequestData();

        // Both type checks must pass or an IllegalStateException is thrown, so a data source that
        // builds any other request shape cannot back this screen.
        if(requestData instanceof FallbackRequestData)
        {
            FallbackRequestData fallbackData = (FallbackRequestData)requestData;
            Object fallbackRequest = fallbackData.getFallbackRequest();

            if(fallbackRequest instanceof SearchRequest)
            {
                SearchRequest searchRequest = (SearchRequest)fallbackRequest;
                FilterManager filterManager = FilterManager.getInstance();
                // Settings are applied under this screen's tag and written into the search request
                // in place; the FallbackRequestData is then returned whole.
                filterManager.applyFilterSettings(getTAG(), searchRequest);

                // hasLoadedData is the inherited flag. When it is set the search uses "no-cache";
                // otherwise it uses the connector's default cache time.
                String cacheSetting = hasLoadedData ? "no-cache" : MobiRestConnector.CACHE_TIME_DEFAULT;
                searchRequest.applyCacheExpireTime(cacheSetting);
            }
            else
            {
                throw new IllegalStateException("Expecting Composite request where we first attempt"
                    + "popularity & then fallback to search");
            }
        }
        else
        {
            throw new IllegalStateException("Expecting Composite request where we first attempt"
                + "popularity & then fallback to search");
        }

        return requestData;
    }

    @Override
    public String getScreenName(){
        return "Home/Shows";
    }
}
