package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases of the account.
 */
public class PurchasedResponse {

    public List<PurchasedData> purchase_infos = new ArrayList<>();
}
