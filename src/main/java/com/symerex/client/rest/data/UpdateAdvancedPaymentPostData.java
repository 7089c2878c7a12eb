package com.symerex.client.rest.data;

/**
 * Body of an advance payment update of a prepaid account.
 */
public class UpdateAdvancedPaymentPostData {

    public String advance_payment_flag;

    public UpdateAdvancedPaymentPostData(String advance_payment_flag) {
        this.advance_payment_flag = advance_payment_flag;
    }
}
