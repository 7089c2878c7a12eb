/*
 * A live data source limited to the movies category by adding one query to the base request.
 */
package app.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

public class MoviesOnNowSource extends LiveDataSource {

    public MoviesOnNowSource() {
        super(Type.MOVIES_ON_NOW);
    }

    @Override
    public SearchRequest createRequestData() {
        return super.createRequestData().addQuery("category", "movies");
    }
}
