/*
 * Purchase request body. The constructor sets the offer and prepaid item ids; extended properties
 * are added afterwards to a list that starts empty.
 */
package com.symerex.client.rest.data;

/**
 * Body of a purchase.
 */
public class PurchasePostData {

    public String offer_id;
    public String prepaid_item_id;
    public ExtendedPropertiesList extended_properties_list = new ExtendedPropertiesList();

    public PurchasePostData(String offer_id, String prepaid_item_id) {
        this.offer_id = offer_id;
        this.prepaid_item_id = prepaid_item_id;
    }
}
