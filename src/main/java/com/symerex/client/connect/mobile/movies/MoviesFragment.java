/*
 * Supplies the movie grid's data. It creates a MOVIE data source whose page size is trimmed to
 * fill whole grid rows. On each request update it expects a FallbackRequestData whose fallback is
 * a SearchRequest, applies the current filter settings and a cache policy to that SearchRequest,
 * and returns the wrapper. A universal filter change simply calls refreshData.
 */
package com.symerex.client.connect.mobile.movies;

import app.content.catalog.FilterManager;
import app.datasource.DataSourceFactory;
import app.datasource.FallbackRequestData;
import app.ui.movies.MovieCellAdapter;

import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.mobile.BaseContentFragment;
import com.symerex.client.rest.MobiRestConnector;
import com.windstream.tv.platform.R;

public class MoviesFragment extends BaseContentFragment {

  @Override
  public ContentDataSource<?> createDataSource() {
    ContentDataSource dataSource = DataSourceFactory.createSource(ContentDataSource.Type.MOVIE);
    int totalItems = 100;
    int columnCount = getResources().getInteger(R.integer.poster_grid_column_count);
    // Rounds 100 down to a multiple of the column count so the last row is full. For example, 3
    // columns gives 100 - 1 = 99, and 4 columns gives 100.
    int perPage = totalItems - totalItems % columnCount;
    dataSource.setMaxResults(perPage);
    return dataSource;
  }

  @Override
  public void notifyUniversalFilterChanged() {
    refreshData();
  }

  @Override
  public Object updateSearchRequest() {
    // The request is built by the data source field set up from createDataSource.
    Object requestData = dataSource.createRequestData();

    // Any other request type, or a fallback that is not a SearchRequest, ends in
    // IllegalStateException; no path returns null.
    if (requestData instanceof FallbackRequestData) {
      FallbackRequestData data = (FallbackRequestData) requestData;
      Object fallback = data.getFallbackRequest();
      if (fallback instanceof SearchRequest) {
        SearchRequest searchRequest = (SearchRequest) fallback;
        // Apply the filter settings
        FilterManager.getInstance().applyFilterSettings(getTAG(),
            searchRequest);

        // bypass the cache once data has already been loaded
        searchRequest.applyCacheExpireTime(hasLoadedData ? "no-cache"
            : MobiRestConnector.CACHE_TIME_DEFAULT);
        // The wrapper is returned rather than the SearchRequest, which was changed in place inside
        // it.
        return requestData;
      } else {
        throw new IllegalStateException(
            "Expecting Composite request where we first attempt" + "popularity & then fallback to search");
      }
    }
    throw new IllegalStateException(
        "Expecting Composite request where we first attempt" + "popularity & then fallback to search");
  }

  @Override
  public int getLayoutResId() {
    return R.layout.movies_fragment;
  }

  @Override
  public MovieCellAdapter createListAdapter() {
    return new MovieCellAdapter(getActivity(), contentItems);
  }

  @Override
  public String getScreenName() {
    return "Home/Movies";
  }

  /**
   * The tag returned here is also the key passed to FilterManager when filter settings are applied
   * to the search request.
   */
  @Override
  public String getTAG() {
    return "MoviesFragment";
  }
}
