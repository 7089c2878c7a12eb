package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of search hits, the total count and the facets of the query.
 */
public class SearchResponse {

    public int total = 0;
    public List<SearchHit> hits = new ArrayList<>();
    public List<Navigator> navigators = new ArrayList<>();
}
