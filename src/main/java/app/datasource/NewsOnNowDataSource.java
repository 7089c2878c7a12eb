/*
 * A live listing narrowed to the news genre in the tv or news categories. It reuses the parent's
 * time window, paging, channel filling and live-program filtering.
 */
package app.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

public class NewsOnNowDataSource extends LiveDataSource {

    public NewsOnNowDataSource() {
        super(Type.NEWS_ON_NOW);
    }

    @Override
    public SearchRequest createRequestData() {
        return super.createRequestData()
            .addQuery("genre_list", "news")
            .addQuery("category", "tv,news");
    }
}
