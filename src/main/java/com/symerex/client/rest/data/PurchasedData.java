/*
 * Holds one purchase record read from JSON. Times, durations and the purchase id are longs
 * starting at 0, strings start empty and the sku list starts empty.
 */
package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase (subscription) of the account.
 */
public class PurchasedData {

    /**
     * A numeric id, unlike the string offer_id.
     */
    public long id = 0;
    public String type = "";
    public String offer_id = "";
    public String offer_type = "";
    public String status = "";
    public long created_time = 0;
    public long remaining_duration = 0;
    public boolean has_trial = false;
    public long trial_remaining_duration = 0;
    public long trial_start_time = 0;
    public long trial_end_time = 0;
    public long scheduled_start_time = 0;
    public List<String> sku_ids = new ArrayList<>();
}
