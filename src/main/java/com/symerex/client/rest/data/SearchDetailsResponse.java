package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of detailed search hits, the total count and the facets of the query.
 */
public class SearchDetailsResponse {

    public int total = 0;
    public List<SearchHitDetails> hits = new ArrayList<>();
    public List<Navigator> navigators = new ArrayList<>();

    /**
     * A shared ref as a search answer carries it.
     */
    public static class SharedRef extends com.symerex.client.rest.data.sharedref.SharedRef {
    }
}
