package com.symerex.client.rest.data;

/**
 * One offer related to another.
 */
public class RelatedOfferDetail {

    public String related_offer_id = "";
}
