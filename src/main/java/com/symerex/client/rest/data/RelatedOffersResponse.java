package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The related offers of the offers asked for.
 */
public class RelatedOffersResponse {

    public List<RelatedOffer> related_offers = new ArrayList<>();
}
