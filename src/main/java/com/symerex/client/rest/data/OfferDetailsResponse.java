package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of the offers asked for.
 */
public class OfferDetailsResponse {

    public List<OfferData> offers = new ArrayList<>();
}
