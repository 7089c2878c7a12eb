/*
 * Pairs a search details response with a more flag chosen by the caller; getItems returns the
 * response's hits list itself, which is null if the response has none.
 */
package app.query;

import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchHitDetails;

import java.util.List;

public class SearchDetailsPage {
    public final SearchDetailsResponse response;
    public boolean more = false;

    public SearchDetailsPage(SearchDetailsResponse response, boolean more) {
        this.response = response;
        this.more = more;
    }

    public List<SearchHitDetails> getItems() {
        return response.hits;
    }

    public boolean hasMore() {
        return more;
    }
}
