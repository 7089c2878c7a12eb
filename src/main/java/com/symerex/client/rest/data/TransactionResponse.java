package com.symerex.client.rest.data;

/**
 * Answer to a purchase or cancellation: the purchase as it now stands.
 */
public class TransactionResponse {

    public PurchasedData purchase_info;
}
