package app.ui.tile.data;

import com.symerex.client.connect.core.log.event.payload.ContentInfo;

import app.datasource2.DataSourceQuery;

/**
 * What a browse-all page shows: its title, where its tiles come from, and how it is logged.
 */
public interface BrowsePageModel {

    String getPageTitle();

    DataSourceQuery getDataSourceContainer();

    ContentInfo.ReferrerCategoryType getReferrerCategory();

    String getScreenTag();

    int getImageSizeMode();
}
