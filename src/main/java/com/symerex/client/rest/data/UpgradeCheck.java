package com.symerex.client.rest.data;

/**
 * Answer to the app version check: action "allow", "deny" or an upgrade, with the store url and a
 * message.
 */
public class UpgradeCheck {

    public String action = "";
    public String url = "";
    public String message = "";
}
