package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An offer and the offers related to it (upgrades, add-ons).
 */
public class RelatedOffer {

    public String offer_id = "";
    public List<RelatedOfferDetail> related_offer_details = new ArrayList<>();
}
