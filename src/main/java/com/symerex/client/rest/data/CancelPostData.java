/*
 * Holds an offer id set by the constructor and an extended properties list created with the
 * object, so that field is never null at first.
 */
package com.symerex.client.rest.data;

/**
 * Body of a purchase cancellation.
 */
public class CancelPostData {

    public String offer_id;
    public ExtendedPropertiesList extended_properties_list = new ExtendedPropertiesList();

    public CancelPostData(String offer_id) {
        this.offer_id = offer_id;
    }
}
