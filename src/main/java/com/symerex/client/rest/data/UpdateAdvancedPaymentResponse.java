package com.symerex.client.rest.data;

/**
 * Answer to an advance payment update.
 */
public class UpdateAdvancedPaymentResponse {

    public String status = "";
}
