package com.symerex.client.rest.data;

/**
 * The account of the user at a partner service; empty when there is none.
 */
public class PartnerAccount {

    public String partner_account_id = "";
}
