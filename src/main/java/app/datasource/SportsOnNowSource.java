/*
 * A live data source for sports: the base request plus a sports genre filter and the tv and sports
 * categories.
 */
package app.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

public class SportsOnNowSource extends LiveDataSource {

    public SportsOnNowSource() {
        super(Type.SPORTS_ON_NOW);
    }

    @Override
    public SearchRequest createRequestData() {
        return super.createRequestData()
                        .addQuery("genre_list", "sports")
                        .addQuery("category", "tv,sports");
    }
}
