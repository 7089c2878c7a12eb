package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of offer ids and the total count.
 */
public class OfferIdsResponse {

    public Integer total;
    public List<String> offer_ids = new ArrayList<>();
}
