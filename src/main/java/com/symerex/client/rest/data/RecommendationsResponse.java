package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of recommendations; next_index is where the next page starts, 0 or less on the last one.
 */
public class RecommendationsResponse {

    public long next_index = 0;
    public List<Recommendation> recommendation = new ArrayList<>();
}
