/*
 * Holds a prepaid account's next_mrc_date as a long (0 until set), three flags that start false
 * and a status string that starts empty.
 */
package com.symerex.client.rest.data;

/**
 * Billing state of a prepaid account.
 */
public class PrepaidBillingDetailsData {

    public long next_mrc_date = 0;
    public boolean is_paid_advance_payment = false;
    public boolean is_future_plan_change = false;
    public boolean interrupted_flag = false;
    public String subscriber_status = "";
}
