package com.symerex.client.rest.data;

/**
 * Body of the parental PIN update.
 */
public class UpdatePinPostData {

    public String pin = "";
}
